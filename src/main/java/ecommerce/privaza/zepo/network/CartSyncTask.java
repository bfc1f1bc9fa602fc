/*
 * Runs the cart-sync PUT for a CartLoader on a background thread and routes the result back to it.
 * doInBackground returns the response, or null after an exception, and onPostExecute, which runs
 * on the main thread, chooses between sendError and sendCartList from that result.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class CartSyncTask extends AsyncTask<String, Integer, Badge> {
	final CartLoader loader;
	
	CartSyncTask(CartLoader loader) {
		this.loader = loader;
	}

	@Override
	protected Badge doInBackground(String... params) {

		Badge response = null;
		try {
			
			String endPoint = loader.utility.getURLProductSync();
			String requestURL = loader.utility.getBaseUrl() + endPoint;
			// The authorisation value is computed from the method and the bare endpoint, not from
			// the full URL.
			String tokenTime = loader.utility.getAuthorization("PUT", endPoint);
			// The PUT is sent with an empty body.
			response = HttpRequester.getInstance(loader.context)
					.sendRequest(requestURL, "application/json", "PUT", tokenTime, "");
			
		} catch (Exception e) {

			// report the error encountered
			new ErrorReporter(loader.context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName());
		}
		return response;
	}

	@Override
	protected void onPostExecute(Badge response) {
		super.onPostExecute(response);
		try {
			
			if(response != null) {
				Log.d("appdebug", "GetCartSync response \n"+response.getBody());
				// Any status of 400 or more counts as failure, so a 404 sends its body to
				// sendError, while a 200, or a 3xx, goes to sendCartList.
				if(response.getStatusCode() >= 400) {
					loader.sendError(response.getBody());
				}else {
					loader.sendCartList(response.getBody());
				}
			}else {
				// A null result means the request threw, so the loader gets an empty error text.
				loader.sendError("");
			}				

		}catch (Exception e) {

			// report the error encountered
			new ErrorReporter(loader.context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName());
		}
	}
}
