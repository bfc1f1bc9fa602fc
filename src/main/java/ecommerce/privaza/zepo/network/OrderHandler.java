/*
 * Places an order through PlaceOrderTask, which calls back onOrderSucceeded or onOrderFailed, and
 * relays the result as a Message to replyMessenger. On success, checkout.getLabel() is compared
 * case-insensitively with payment string resources to choose the reply. Cash on delivery gives a
 * thank-you view and empties the cart. PayPal, and any label that matches none of the known ones,
 * gives a gateway redirect URL with store id and order code parameters. Bank deposit gives the
 * checkout payload with relabelled keys and also empties the cart. Every reply carries TAG set to
 * the get_view_type string and a REQUEST_STATUS flag.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import privaza.android.baselib.model.Group;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class OrderHandler {

	/**
	 * The what code used for reply messages and passed on to EmptyCartHandler.
	 */
	private int what;
	Utility utility;
	private Messenger replyMessenger = null;
	Context context = null;
	Group checkout;
	/**
	 * Built by initPaymentLabels only when the bank deposit branch runs.
	 */
	private HashMap<String, String> paymentLabels;

	public OrderHandler(int what, Messenger messenger, Context context, Group checkout) {
		this.what = what;
		replyMessenger = messenger;
		this.context = context;
		this.checkout = checkout;
		this.utility =Utility.getInstance(context);
	}

	public void placeOrder() {

		PlaceOrderTask task = new PlaceOrderTask(this);
		task.execute();
	}

	/**
	 * Sends REQUEST_STATUS false. The message is the first entry of the body's "messages" array,
	 * or the zepo_order_handler_failed string when that cannot be read, and it is stored under the
	 * key named by the message resource.
	 */
	public void onOrderFailed(String responseString) {
		try {
            
            Log.d("appdebug", "OrderHandler response "+responseString);
			Log.i("shopify", "Failed to get the custom collection");
			Message msg = Message.obtain(null, what);

			Bundle b = new Bundle();
			b.putBoolean("REQUEST_STATUS", false); // something went wrong
			b.putString("TAG", context.getString(StringResourceIds.get_view_type));

			String message = "";
			try {
				JSONObject jsonObject = new JSONObject(responseString);
				message = jsonObject.getJSONArray("messages").getString(0);
			} catch (Exception e) {
				message = context.getResources().getString(StringResourceIds.zepo_order_handler_failed);
			}

			b.putString(context.getResources().getString(StringResourceIds.message), message);
			msg.setData(b);
			replyMessenger.send(msg);
		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", "Order Handler").execute();
		}
	}

	/**
	 * orderId defaults to an empty value when absent. The payment branches run only if the body
	 * has "orderCode"; without it, the reply holds just TAG and REQUEST_STATUS true.
	 */
	public void onOrderSucceeded(String response) {
		try {
			Message msg = Message.obtain(null, what);
			Bundle b = new Bundle();
			JSONObject jsonObject;

			jsonObject = new JSONObject(response);
			String orderId = "";
			if (jsonObject.has("orderId")) {
				orderId = jsonObject.getString("orderId");
			}
			if (jsonObject.has("orderCode")) {
				String orderCode = jsonObject.getString("orderCode");
				if (checkout.getLabel().equalsIgnoreCase(context.getString(StringResourceIds.cash_on_delivery))) {
					b.putString(context.getString(StringResourceIds.get_view_type), context.getString(StringResourceIds.thank_you));
					b.putString("orderId", orderId);
					// EmptyCartHandler is given the same what code and messenger as this reply.
					new EmptyCartHandler(msg.what, replyMessenger, context).sendEmptyCartRequest();
				} else if (checkout.getLabel().equalsIgnoreCase(context.getString(StringResourceIds.paypal))) {
					b.putString(context.getString(StringResourceIds.get_view_type), context.getString(StringResourceIds.get_url));

					String url = utility.getStoreUrl() + "/payment-gateway-redirect.html";

					b.putString(context.getString(StringResourceIds.get_url), url);

					JSONObject param = new JSONObject();
					param.put("storeId", utility.getStore_id());
					param.put("orderCode", orderCode);

					// The paypalPayment flag is the only difference from the generic gateway
					// branch below.
					param.put("paypalPayment", "true");

					b.putString("orderId", orderId);
					b.putString(context.getString(StringResourceIds.param), param.toString());

				} else if (checkout.getLabel().equalsIgnoreCase(context.getString(StringResourceIds.bank_deposit))) {
					// Fills the label map before the loop below reads it.
					initPaymentLabels();
					b.putString(context.getString(StringResourceIds.get_view_type), context.getString(StringResourceIds.bank_deposit));

					JSONObject newParam = new JSONObject();

					// The payload is rebuilt from its string form so its keys can be iterated.
					String dataStr = checkout.getPayload().toString();
					JSONObject data = new JSONObject(dataStr);
					Iterator<?> keys = data.keys();

					// replace known bank detail keys with readable labels
					while (keys.hasNext()) {
						String key = (String) keys.next();
						String value = data.get(key).toString();
						// For example, {"bankName":"X","note":"y"} becomes {"Bank
						// Name":"X","note":"y"}; keys without a label are kept as they are.
						if (paymentLabels.containsKey(key)) {
							newParam.put(paymentLabels.get(key), value);
						} else {
							newParam.put(key, value);
						}
					}

					b.putString(context.getString(StringResourceIds.param), newParam.toString());
					b.putString("orderId", orderId);
					// empty the cart
                    new EmptyCartHandler(msg.what, replyMessenger, context).sendEmptyCartRequest();
				} else {
					b.putString(context.getString(StringResourceIds.get_view_type), context.getString(StringResourceIds.get_url));

					String url = utility.getStoreUrl() + "/payment-gateway-redirect.html";

					b.putString(context.getString(StringResourceIds.get_url), url);

					JSONObject param = new JSONObject();
					param.put("storeId", utility.getStore_id());
					param.put("orderCode", orderCode);

					b.putString(context.getString(StringResourceIds.param), param.toString());

					b.putString("orderId", orderId);

				}
			}

			// A top-level "message" is saved in the zepo_basic_details preferences; commit writes
			// it synchronously before the reply is sent.
			if (jsonObject.has("message")) {
				String message = jsonObject.getString("message");

				SharedPreferences basicDetails = context.getSharedPreferences("zepo_basic_details", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = basicDetails.edit();
				editor.putString(context.getResources().getString(StringResourceIds.message), message);
				editor.commit();

			}
			// Set after the branches so that every success reply, with or without an orderCode,
			// carries the same TAG and status.
			b.putString("TAG", context.getString(StringResourceIds.get_view_type));
			b.putBoolean("REQUEST_STATUS", true); // success
			msg.setData(b);

			replyMessenger.send(msg);

		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", "Order Handler").execute();
		}

	}
	/**
	 * Maps bank-detail payload keys to display labels, replacing the map on each call.
	 */
	private void initPaymentLabels() {
		paymentLabels = new HashMap<String, String>();
		paymentLabels.put("bankName", "Bank Name");
		paymentLabels.put("label", "Label");
		paymentLabels.put("paymentOptionType", "Payment Option Type");
		paymentLabels.put("bankBranch", "Bank Branch");
		paymentLabels.put("bankAddress", "Bank Address");
		paymentLabels.put("bankCity", "Bank City");
		paymentLabels.put("bankState", "Bank State");
		paymentLabels.put("accountName", "Account Name");
		paymentLabels.put("accountType", "Account Type");
		paymentLabels.put("accountNo", "Account No");
		paymentLabels.put("ifscCode", "IFSC Code");
		paymentLabels.put("payableAmount", "Payable Amount");
	}
}
