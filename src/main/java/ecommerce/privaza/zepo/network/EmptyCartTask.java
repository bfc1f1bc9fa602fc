/*
 * Background task that sends a PUT with an empty body to the empty-cart sub-URL, authorized for
 * that method and path, and passes the reply to EmptyCartHandler in onPostExecute.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class EmptyCartTask extends AsyncTask {
	final EmptyCartHandler handler;

	EmptyCartTask(EmptyCartHandler manager) {
		this.handler = manager;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return sendRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResponse((Badge) result);
	}

	protected Badge sendRequest(String... params) {

		Badge response = null;
		try {
			String subUrl = handler.utility.getURLEmptyCart();
			String emptyCartUrl = handler.utility.getBaseUrl() + subUrl;
			String credential = handler.utility.getAuthorization("PUT", subUrl);
			HttpRequester httpRequester = HttpRequester
					.getInstance(handler.context);
			response = httpRequester.sendRequest(emptyCartUrl,
					"application/json", "PUT", credential, "");
		} catch (Exception e) {
			new ErrorReporter(handler.context, e,
					AppGlobals.settings.getPlatform(), "", getClass()
							.getSimpleName());
		}
		// Null when the request threw, which handleResponse turns into a failure.
		return response;
	}

	protected void handleResponse(Badge response) {
		super.onPostExecute(response);
		try {
			if (response != null) {
				Log.d("appdebug", "EmptyCart response \n" + response.getBody());
				// Status 400 or above counts as failure even when a body came back; the body is
				// passed along, but the handler does not read it.
				if (response.getStatusCode() >= 400) {
					handler.handleFailure(response.getBody());
				} else {
					handler.handleSuccess(response.getBody());
				}
			} else {
				handler.handleFailure("");
			}
		} catch (Exception e) {
			new ErrorReporter(handler.context, e,
					AppGlobals.settings.getPlatform(), "", getClass()
							.getSimpleName());
		}
	}
}
