/*
 * Fetches a single product over HTTP and reports the outcome to the caller through a Messenger.
 * sendRequest appends the given product's manufacturer to a base URL from the shared utility, adds
 * basic auth and issues a GET, after which the base handler calls onSuccess or onFailure. Both
 * reply with a Message carrying the caller's what code and a Bundle holding a REQUEST_STATUS flag,
 * plus the parsed Product on success.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;

public class SingleProductHandler extends BaseResponseHandler {

	private Messenger messenger = null;
	private Context context = null;
	private int messageWhat;
	private Product product;
	private Utility utility;
	
	public SingleProductHandler(int what, Messenger messenger, Context context, Product product) {

		this.messageWhat = what;
		this.messenger = messenger;
		this.context = context;
		this.product = product;
		utility=Utility.getInstance(this.context);
	}

	public void sendRequest() {
		NetworkRequestSender requestSender = new NetworkRequestSender(this);		
		String url = utility.getURL(17);
		// With a null product the bare base URL is requested unchanged.
		if (product != null) {		
			url += product.getManufacturer();
			Log.d("Url", url);
		}
		requestSender.setBasicAuth(utility.getApp_api_key(),utility.getApp_token());
		requestSender.get(url);
		
	}

	/**
	 * Replies with REQUEST_STATUS false and no product; the status code, headers and body are not
	 * used.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		try {
			Message msg = Message.obtain();
			msg.what = messageWhat;
			Bundle b = new Bundle();
			b.putBoolean("REQUEST_STATUS", false);
			msg.setData(b);
			messenger.send(msg);
		} catch (Exception e) {
            ErrorReporter errorPayload = new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = new String(responseBody);

			Log.d("appdebug","SingleProduct response \n"+response);
			// This local, not the field, receives the parsed product.
			Product product = null;

			ProductParser parserObject = new ProductParser(context);
			JSONObject rootObject = new JSONObject(response);
			// A missing or non-array "products" key throws here, which the outer catch turns into
			// a false status.
			JSONArray productArray = rootObject.getJSONArray("products");
			// An empty array is reported exactly like a network failure.
			if (productArray.length() == 0) {
				try {
					Message msg = Message.obtain();
					msg.what = messageWhat;
					Bundle b = new Bundle();					
					b.putBoolean("REQUEST_STATUS", false);
					msg.setData(b);
					messenger.send(msg);
				} catch (Exception e) {
                    ErrorReporter errorPayload = new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                            getClass().getSimpleName());
				}
			} else {
				// Only the first element is parsed; any further entries are ignored.
				JSONObject productObject = productArray.getJSONObject(0);
				product = parserObject.parseProduct(productObject);

				Message msg = Message.obtain();				
				msg.what = messageWhat;
				Bundle b = new Bundle();
				b.putBoolean("REQUEST_STATUS", true);
				// Receivers must read the product with the key from this string resource.
				b.putSerializable(context.getString(StringIds.list), product);
				msg.setData(b);
				messenger.send(msg);
			}
		} catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName()).execute();
			// A RemoteException means the send to the messenger failed, so sending again through
			// onFailure is skipped; parse and JSON errors still produce a false status.
			if (!(e instanceof RemoteException)) {
				onFailure(statusCode, headers, responseBody, e);
			}
		}

	}

}
