/*
 * Fetches one product's details over HTTP and reports the result to a Messenger as a Message
 * carrying the caller's what code. fetchSingleProduct builds a path from the product-list URL and
 * the given product's manufacturer, signs it and sends a GET with this handler as the callback.
 * onSuccess parses the JSON body into a Product and replies with REQUEST_STATUS true. Network
 * failures and parse errors reply with REQUEST_STATUS false.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.parsers.ProductParser;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;

public class SingleProductHandler extends BaseResponseHandler{
	private int messageWhat;

	private Messenger replyTo = null;
	private Context context = null;
	private Product product; 
	private Utility utility ; 
	public SingleProductHandler(int messageWhat, Messenger replyTo,
			Context context, Product product) {
		this.messageWhat = messageWhat;
		this.replyTo = replyTo;
		this.context = context;
		this.product = product;
		utility = Utility.getInstance(this.context);
	}
	public void fetchSingleProduct() {
		NetworkRequestSender sender = new NetworkRequestSender(this);
		// The authorization is computed over this relative path only; the base URL is prepended
		// just when the request is sent.
		String topBanner = utility.getURLProductList("")+"/" + this.product.getManufacturer();
		sender.setAuthorization(utility.getAuthorization("GET",topBanner));
		sender.get(utility.getBaseUrl()+topBanner);
	}
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		try{
			Message message = Message.obtain(null, messageWhat);
			Bundle bundle = new Bundle();
			bundle.putBoolean("REQUEST_STATUS", false);
			message.setData(bundle);
			replyTo.send(message);
		}catch(Exception ex){
			new ErrorReporter(context, ex, AppGlobals.settings.getAppTag(), "", getClass().getSimpleName());
		}
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = new String(responseBody);
			android.util.Log.d("appdebug",
					"SingleProduct response \n" + response);
			JSONObject responseJSON = new JSONObject(response);
			ProductParser productParser = new ProductParser(context);
			Product parsedProduct = productParser
					.parseProduct(responseJSON, true);
             Message message = Message.obtain(null,messageWhat );
			Bundle bundle = new Bundle();
			bundle.putBoolean("REQUEST_STATUS", true);
			// The key comes from a string resource, so the receiver must read the product with
			// that same resource string.
			bundle.putSerializable(context.getString(StringResourceIds.list),
					parsedProduct);
			message.setData(bundle);
			replyTo.send(message);
		} catch (Exception ex) {
			new ErrorReporter(context, ex, AppGlobals.settings.getAppTag(), "", getClass().getSimpleName()).execute();
			// A RemoteException means the reply Messenger itself failed, so no second send through
			// it is tried; other errors, such as bad JSON, still reach the caller as a false
			// status.
			if (!(ex instanceof RemoteException)) {
				onFailure(statusCode, headers, responseBody, ex);
			}
		}
	}
}
