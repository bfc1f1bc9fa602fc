/*
 * Posts a capture transaction for the order held in AppRegistry and reports the result through a
 * Messenger. sendRequest builds the URL and JSON body from that order. The network layer then
 * calls onSuccess, which passes the body to TransactionParser, or onFailure. Every reply uses the
 * fixed what code 5 and a REQUEST_STATUS boolean.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.AppRegistry;
import ecommerce.privaza.shopify.data.OrderTotals;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class TransactionTask extends BaseResponseHandler {
	private Messenger replyMessenger = null;
	/**
	 * Package-visible so TransactionParser can report errors with it.
	 */
	Context context = null;
	private Utility utility;

	public TransactionTask(Messenger replyTo, Context tmpContext) {
		replyMessenger = replyTo;
		context = tmpContext;
		utility = Utility.getInstance(context);
	}

	public void sendRequest() {
		NetworkRequestSender sender = new NetworkRequestSender(this);
		sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());

		String url = utility.getURL(5);
		OrderTotals order = new AppRegistry(context).getCurrentCollection();
		// The URL template for index 5 holds an @order_id placeholder, which is replaced with the
		// current order's id.
		url = url.replaceAll("@order_id", order.getOrderId());
		String params = buildRequestBody(order.getOrderId());
		sender.postString(context,url,params);
	}

	/**
	 * Produces {"transaction":{...}} with the order total as a string amount, gateway bogus, kind
	 * capture, the given order id, and test set to the string true. The total is read from a fresh
	 * AppRegistry rather than passed in. If a put fails, the error is reported and whatever was
	 * built so far is returned, at least {}.
	 */
	String buildRequestBody(String orderId) {
		JSONObject json = new JSONObject();
		JSONObject tranx = new JSONObject();
		try {
			tranx.put("amount", String.valueOf(new AppRegistry(context).getCurrentCollection().getTotal()));
			tranx.put("gateway", "bogus");
			tranx.put("kind", "capture");
			tranx.put("order_id", orderId);
			tranx.put("test","true");
			json.put("transaction", tranx);
		} catch (JSONException e) {
			e.printStackTrace();
			new ErrorReporter(context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
		}
		return json.toString();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The error body is logged only when the server sent one.
		if(responseBody != null )
		Log.d("OnFailure",new String(responseBody));
		Message messageToCaller = Message.obtain(null, 5);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		messageToCaller.setData(data);
		try {
			replyMessenger.send(messageToCaller);
		} catch (RemoteException e) {
			e.printStackTrace();
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String jString = new String(responseBody);
			// The parsed transaction status is sent under the ID key and is null when the parser
			// found nothing.
			String transactionID = new TransactionParser(this, jString).getStatus();
			Message messageToCaller = Message.obtain(null, 5);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			data.putString("ID",transactionID);
			messageToCaller.setData(data);
			replyMessenger.send(messageToCaller);

		} catch (Exception e) {
			// Errors here are only reported, and no failure message reaches the caller.
			e.printStackTrace();
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
		}
	}

}
