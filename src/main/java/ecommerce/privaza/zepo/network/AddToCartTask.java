/*
 * Background task that builds the JSON body for a cart PUT from the handler's cartItem and
 * quantity, sends it off the UI thread and hands the Badge reply back to the handler.
 * doInBackground calls sendRequest, and onPostExecute passes the result to handleResponse, which
 * picks the success or failure callback by status code.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

import org.json.JSONObject;

class AddToCartTask extends AsyncTask {
	final AddToCartHandler handler;
	int attempts = 0;

	AddToCartTask(AddToCartHandler manager) {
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

	/**
	 * Builds the body from cartItem: the variant is product.getImages() at index
	 * cartItem.getQuantity(). If the variant has options and the first label is not "Title", code
	 * and productOptionId come from the last option's value and name. Otherwise code is the seller
	 * name and productOptionId falls back to getManufacturer(). Example: options Color then Size
	 * use Size.
	 */
	protected Badge sendRequest(String... params) {

		Badge response = null;
		try {
			String subUrl = handler.utility.getAddToCartLogin();
			String cartRequestUrl = handler.utility.getBaseUrl() + subUrl;
			JSONObject mJSONObject = new JSONObject();
			try {
				if (handler.cartItem != null) {
					Product product = handler.cartItem.getProduct();
					Offer mLineItemVarient = product.getImages().get(
							handler.cartItem.getQuantity());
					String manufacturerVarient = "";
					String optionSize = "";
					if (mLineItemVarient.getOptions() != null && mLineItemVarient.getOptions().size() != 0) {
						if (!(mLineItemVarient.getOptions().get(0).getLabel()
								.equalsIgnoreCase("Title"))) {
							manufacturerVarient = mLineItemVarient.getOptions()
									.get(mLineItemVarient.getOptions().size() - 1)
									.getValue();
							optionSize = mLineItemVarient.getOptions()
									.get(mLineItemVarient.getOptions().size() - 1)
									.getName();
						} else {
							manufacturerVarient = product.getSellerName();
						}
					} else {
						manufacturerVarient = product.getSellerName();
					}
					mJSONObject.put("code", manufacturerVarient);
					mJSONObject.put("productId", product.getManufacturer());
					if (!TextUtils.isEmpty(optionSize))
						mJSONObject.put("productOptionId", optionSize);
					else
						mJSONObject.put("productOptionId", product.getManufacturer());
					mJSONObject.put("quantity", String.valueOf(handler.quantity));
				}

			} catch (Exception e) {
				// A failure while building the body is reported with platform "zepo", and the
				// request is still sent with the fields put so far; a null cartItem sends "{}".
				new ErrorReporter(handler.context, e,
						"zepo",
						"", getClass().getSimpleName()).execute();
			}
			
			// The credential is computed from the same method and sub-URL as the request, so the
			// two must change together.
			String credential = handler.utility.getAuthorization("PUT", subUrl);
			HttpRequester httpRequester = HttpRequester
					.getInstance(handler.context);
			response = httpRequester.sendRequest(cartRequestUrl,
					"application/json", "PUT", credential,
					mJSONObject.toString());
		} catch (Exception e) {
			new ErrorReporter(handler.context, e,
					AppGlobals.settings.getPlatform(), "", getClass()
							.getSimpleName()).execute();
		}
		return response;
	}

	/**
	 * Status 400 or above passes the body to handleFailure. A null result, which sendRequest
	 * returns when the request threw, becomes handleFailure with an empty body.
	 */
	protected void handleResponse(Badge response) {
		super.onPostExecute(response);
		try {
			if (response != null) {
				Log.d("appdebug", "AddToCart response \n" + response.getBody());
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
							.getSimpleName()).execute();
		}
	}

}
