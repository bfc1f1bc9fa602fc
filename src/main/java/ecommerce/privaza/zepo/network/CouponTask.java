/*
 * Background task that PUTs the coupon code to the coupon sub-URL and hands the reply to
 * CouponHandler. The body is {"couponCode": code}, authorized for the same method and sub-URL. In
 * onPostExecute a status of 400 or more goes to handleFailure with the body, a null result goes to
 * handleFailure with an empty body, and anything else goes to handleSuccess.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

import org.json.JSONObject;

class CouponTask extends AsyncTask {
	final CouponHandler handler;
	int attempts = 0;

	CouponTask(CouponHandler manager) {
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
			String subUrl = handler.utility.getCouponSubURL();
			String couponCodeUrl = handler.utility.getBaseUrl() + subUrl;
			JSONObject mJSONObject = new JSONObject();
			mJSONObject.put("couponCode", handler.couponCode);
			String credential = handler.utility.getAuthorization("PUT", subUrl);
			HttpRequester httpRequester = HttpRequester
					.getInstance(handler.context);
			response = httpRequester.sendRequest(couponCodeUrl,
					"application/json", "PUT", credential,
					mJSONObject.toString());
		} catch (Exception e) {
			new ErrorReporter(handler.context, e,
					AppGlobals.settings.getPlatform(), "", getClass()
							.getSimpleName());
		}
		// Null when building or sending the request threw.
		return response;
	}

	protected void handleResponse(Badge response) {
		super.onPostExecute(response);
		try {
			if (response != null) {
				Log.d("appdebug", "Coupoun Code response \n" + response.getBody());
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
