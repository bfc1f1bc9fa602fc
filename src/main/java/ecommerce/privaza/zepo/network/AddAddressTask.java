/*
 * Adds the user's address on the server in the background, then reports the result to the owning
 * AddressHandler on the UI thread. The request reads the owner's callback fields into a JSON body,
 * signs it with the owner's utility and sends it as a PUT; onPostExecute passes the resulting
 * Badge to onAddAddressResponse, which chooses the owner's success or failure callback.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpStatus;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;

class AddAddressTask extends AsyncTask {
	final AddressHandler owner;

	AddAddressTask(AddressHandler addressHandler) {
		owner = addressHandler;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendAddAddressRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onAddAddressResponse((Badge) result);
	}

	/**
	 * Returns null if building or sending the request throws, and the response step treats null as
	 * a failure.
	 */
	protected Badge sendAddAddressRequest(String... params) {
		Badge response = null;
		try {
			String urlpart = owner.utility.getBill_Addresses();
			// Send request
			String url = owner.utility.getBaseUrl() + urlpart;
			JSONObject address_json = new JSONObject();
			address_json.put("name",owner.callback.getName());
			address_json.put("address",owner.callback.getAddress());
			address_json.put("city",owner.callback.getCity());
			address_json.put("state",owner.callback.getState());
			address_json.put("zip",owner.callback.getZip());
			address_json.put("phone",owner.callback.getPhone());
			address_json.put("country",owner.callback.getCountry());
			JSONObject shipping_bill_json = new JSONObject();
			// The one address is sent as the shipping address with the same-as-billing flag set,
			// so it serves both roles.
			shipping_bill_json.put("shippingAndBillingAddressSame", true);
			shipping_bill_json.put("shippingAddress", address_json);
			Log.d("appdebug", "AddAddress URL " + url);
			Log.d("appdebug", "address_json " + address_json.toString());
			// The signature is computed from the method and the relative path, not the full URL.
			String authorization = owner.utility.getAuthorization("PUT",urlpart);
			response = HttpRequester.getInstance(owner.context).sendRequest(url, "application/json", "PUT", authorization, shipping_bill_json.toString());
		} catch (Exception ex) {
			
		}
		return response;
	}

	protected void onAddAddressResponse(Badge response) {
		super.onPostExecute(response);
		try {
			if (response != null) {
				Log.d("appdebug", "AddShippingAddresses response \n" + response.getBody());
				// Any status of 400 or above counts as failure, e.g. 422 fails while 201 succeeds.
				if (response.getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
					// Parse response and check whether it contains any error
					// messages
					owner.onAddressFailed(response.getBody());
				} else {
					owner.onAddressSucceeded(response.getBody());
				}
			} else {
				// With no response there is no body, so the failure callback gets an empty string.
				owner.onAddressFailed("");
			}
		} catch (Exception ex) {
			new ErrorReporter(owner.context, ex, AppGlobals.settings.getAppTag(), "",
					getClass().getSimpleName());
		}
	}
}
