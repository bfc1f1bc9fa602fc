/*
 * Fetches the store's smart collections with a basic-auth GET and hands the body to
 * SmartCollectionParser, which stores the resulting banners in AppState. It then reports the
 * outcome to the caller through a Messenger. sendRequest starts the exchange, and the network
 * layer then calls onSuccess or onFailure on this handler. Each reply carries the caller's what
 * code and a REQUEST_STATUS boolean.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;

public class CollectionWithCategoryTask extends BaseResponseHandler {
	private Messenger replyMessenger = null;
	/**
	 * Package-visible so SmartCollectionParser can reach string resources, preferences and
	 * AppState through owner.context.
	 */
	Context context = null;
	private int messageWhat;
	private boolean withCategory = false;
	private Utility utility;

	public CollectionWithCategoryTask(int what, Messenger replyTo, Context tmpContext) {
		messageWhat = what;
		replyMessenger = replyTo;
		context = tmpContext;
		utility = Utility.getInstance(context);
	}

	public CollectionWithCategoryTask(int what, Messenger replyTo, Context tmpContext, boolean withCategory) {
		this(what, replyTo, tmpContext);
		this.withCategory = withCategory;
	}



	public void sendRequest() {
		NetworkRequestSender sender = new NetworkRequestSender(this);
		sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token()); 
		// The URL comes from Utility by index 1, and the request has no query or body; the
		// response is expected to hold a smart_collections array.
		String url = utility.getURL(1);
		sender.get(url);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("shopify", "Failed to get the smart collection");

		Message messageToCaller = Message.obtain(null, messageWhat);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		messageToCaller.setData(data);
		try {
			replyMessenger.send(messageToCaller);
		} catch (RemoteException e) {
			e.printStackTrace();
			new ErrorReporter(context, e,  AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// The bytes are decoded with the platform default charset.
			String jString = new String(responseBody);
			SmartCollectionParser smartCollectionParser = new SmartCollectionParser(this, jString);
			// Parsing only fills AppState. JSON errors are reported inside the parser and not
			// rethrown, so a malformed body still leads to a true REQUEST_STATUS here.
			smartCollectionParser.parse();

			Message messageToCaller = Message.obtain(null, messageWhat);
			Bundle data = new Bundle();
			data.putBoolean("REQUEST_STATUS", true);
			messageToCaller.setData(data);
			
			replyMessenger.send(messageToCaller);

		} catch (Exception e) {
			e.printStackTrace();
			new ErrorReporter(context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
			// A RemoteException means the reply channel itself failed, so no failure message is
			// sent through it. Any other error becomes a false REQUEST_STATUS reply through
			// onFailure.
			if (!(e instanceof RemoteException)) {
				onFailure(statusCode, headers, responseBody, e);
			}
		}

	}

}
