/*
 * AsyncTask that POSTs an order built from the OrderHandler's checkout and hands the Badge
 * response to that handler on the UI thread. The body has paymentMode set to the checkout label,
 * plus one field per Rating, with the author as key and the score as value. A status below 400
 * goes to onOrderSucceeded; a higher status or no response at all goes to onOrderFailed.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class PlaceOrderTask extends AsyncTask<String, Void, Badge> {
	
	/**
	 * Supplies the utility, context and checkout, and receives the result callbacks.
	 */
	final OrderHandler aspect$handler;

	PlaceOrderTask(OrderHandler parent) {
            this.aspect$handler=parent;
        }

	@Override
	protected Badge doInBackground(String... params) {
		return sendOrderRequest(params);
	}
	
	@Override
	protected void onPostExecute(Badge result) {
		deliverOrderResponse(result);
	}

	protected Badge sendOrderRequest(String... params) {
		Badge label = null;
		try {

			
			String requestType = "POST";

			// The same path string, query included, is passed to getAuthorization and appended to
			// the base URL.
			String path = (aspect$handler.utility.getURLPlaceOrder() + "?returnMessage=true");

			JSONObject requestParams = new JSONObject();
			requestParams.put("paymentMode", aspect$handler.checkout.getLabel());

			ArrayList<Rating> ratings = aspect$handler.checkout.getRatings();
			for (int i = 0; i < ratings.size(); i++) {
				Rating rt = ratings.get(i);
				// JSONObject.put replaces earlier values, so for ratings with the same author only
				// the last score is sent, and an author named "paymentMode" would overwrite the
				// payment mode.
				requestParams.put(rt.getAuthor(), rt.getScore());
			}

			String jsonString_request = requestParams.toString();

			String authorization = aspect$handler.utility.getAuthorization(requestType, path);
            String url = aspect$handler.utility.getBaseUrl() + path;
            
            HttpRequester requester = HttpRequester.getInstance(aspect$handler.context);
            Log.d("appdebug", "Order Request");
            label = requester.sendRequest(url,
					"application/json", requestType, authorization,
					jsonString_request);

		} catch (Exception e) {
			// Any exception yields a null result, which deliverOrderResponse reports as
			// onOrderFailed("").
			label = null;
		}

		return label;
	}

	protected void deliverOrderResponse(Badge response) {

		super.onPostExecute(response);
		try {
			if (null != response) {
                
                Log.d("appdebug", "Order response \n" + response.getBody());
                
				// Every status under 400, redirects included, counts as success.
				if (response.getStatusCode() < 400) {
					// success
					aspect$handler.onOrderSucceeded(response.getBody());
				} else {
					aspect$handler.onOrderFailed(response.getBody());
				}
			} else {
				aspect$handler.onOrderFailed("");
			}
		} catch (Exception e) {
			new ErrorReporter(aspect$handler.context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName()).execute();
		}
	}

}
