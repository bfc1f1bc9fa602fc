/*
 * AsyncTask that POSTs a native sign-up request and routes the response to the RegisterHandler.
 * The email and password come from getHint() on the handler's first two entries, and the password
 * is also sent as confirmPassword. A status below 400 goes to handleRegisterResponse. Any other
 * status, an exception in that handler, or a null response goes to handleRegisterError.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class RegisterTask extends AsyncTask<String, Void, Badge> {
	
	final RegisterHandler handler;

	RegisterTask(RegisterHandler parent) {
            this.handler=parent;
        }

	@Override
	protected Badge doInBackground(String... params) {
		return sendRegisterRequest(params);
	}
	
	@Override
	protected void onPostExecute(Badge result) {
		deliverRegisterResponse(result);
	}

	protected Badge sendRegisterRequest(String... params) {
		Badge label = null;
		try {
			
			String requestType = "POST";
			String path = handler.utility.getURLNativeSignUp();

			String jsonString_request="";
			
			try{
				// Entry 0 supplies the email and entry 1 the password; with fewer entries, the
				// error is reported and the request is still sent with an empty body.
				String email = handler.entries.get(0).getHint();
				String password = handler.entries.get(1).getHint();
				
				JSONObject request = new JSONObject();
				request.put("userType", "0");
				request.put("email", email);
				request.put("password", password);
				request.put("confirmPassword", password);
				
				jsonString_request = request.toString();
				
			}catch (Exception e) {
				new ErrorReporter(handler.context, e, AppGlobals.settings.getAppName(), "",getClass().getSimpleName());
			}

			String authorization = handler.utility.getAuthorization(requestType, path);
            String url = handler.utility.getBaseUrl() + path;
            
            HttpRequester requester = HttpRequester.getInstance(handler.context);
            Log.d("appdebug", "Register Request");
            label = requester.sendRequest(url,
					"application/json", requestType, authorization,
					jsonString_request);

		} catch (Exception e) {
			new ErrorReporter(handler.context, e, AppGlobals.settings.getAppName(), "",getClass().getSimpleName());
			// A null result makes deliverRegisterResponse call handleRegisterError(null).
			label = null;
		}
		return label;
	}

	protected void deliverRegisterResponse(Badge response) {

		// If handleRegisterResponse throws, the same body is passed to handleRegisterError, so the
		// handler sees an error instead of a crash.
		super.onPostExecute(response);
		if (null != response) {
			try {
				Log.d("appdebug", "Register response \n" + response.getBody());
				if (response.getStatusCode() < 400) {
					// success
					handler.handleRegisterResponse(response.getBody());
				} else {
					handler.handleRegisterError(response.getBody());
				}
			} catch (Exception e) {
				handler.handleRegisterError(response.getBody());
			}
		} else {
			handler.handleRegisterError(null);
		}

	}
}
