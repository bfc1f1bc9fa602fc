/*
 * Fetches one page of collections per call and appends the published ones to AppState's category
 * list, using two separate page counters in AppState: position for custom collections and total
 * for smart ones. Each successful non-empty page advances its counter, so the next sendRequest
 * asks for the following page; two tasks of the same kind started before either answers would ask
 * for the same page. Every parsed response sends a category_broadcast with the raw page size, then
 * a Messenger reply.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

/*
Loads the next page of custom collections (or, for SmartCollectionTask, smart collections) into the
category list. AppState.position and AppState.total count the pages loaded; an empty custom page sets
AppState.empty (the lists move on to smart collections), an empty smart page ends the loading.
 */
public class CustomCollectionTask extends BaseResponseHandler {
	private Messenger replyMessenger = null;
	Context context = null;
	private int messageWhat;
	/**
	 * Selects smart_collections, URL 1 and the total counter instead of custom_collections, URL 6
	 * and position; set only through the package constructor that SmartCollectionTask uses.
	 */
	private boolean smart = false;
	private Utility utility;
	private AppState appState;

	public CustomCollectionTask(int what, Messenger replyTo, Context tmpContext) {
		messageWhat = what;
		replyMessenger = replyTo;
		context = tmpContext;
		utility = Utility.getInstance(context);
		appState = AppState.getInstance(context);
	}

	CustomCollectionTask(int what, Messenger replyTo, Context tmpContext, boolean smart) {
		this(what, replyTo, tmpContext);
		this.smart = smart;
	}

	public void sendRequest() {
		NetworkRequestSender sender = new NetworkRequestSender(this);
		sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
		// Pages are 1-based: counter 0 asks for page=1, counter 2 for page=3.
		int page = (smart ? appState.total : appState.position) + 1;
		sender.get(utility.getURL(smart ? 1 : 6) + "?page=" + page);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("shopify", "Failed to get the collections");
		// Only the smart pass flags a network error; a failed custom page just replies false.
		if (smart)
			appState.setNetworkError(true);
		reply(false, 0);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			JSONObject jObject = new JSONObject(new String(responseBody));
			JSONArray collections = jObject.getJSONArray(smart ? "smart_collections" : "custom_collections");
			ArrayList<Category> list = new ArrayList<Category>();
			for (int i = 0; i < collections.length(); i++) {
				JSONObject c = collections.getJSONObject(i);
				String published_at = c.isNull("published_at") ? "" : c.getString("published_at");
				// Unpublished collections are skipped: published_at absent, JSON null, empty or
				// the literal text "null".
				if (TextUtils.isEmpty(published_at) || published_at.equalsIgnoreCase("null"))
					continue;
				Category category = new Category();
				category.setCode(c.optString("id"));
				category.setSlug(c.isNull("title") ? "" : c.getString("title"));
				category.setHeader(context.getString(StringIds.category));
				list.add(category);
			}
			// Paging goes by the raw page length, not the filtered list, so a page of only
			// unpublished collections still advances the counter and keeps loading on.
			if (collections.length() > 0) {
				if (smart)
					appState.total++;
				else
					appState.position++;
				appState.setLoading(true);
				appState.addBanners(list);
			} else if (smart) {
				appState.setLoading(false);
			} else {
				appState.setEmpty(true);
			}
			Intent intent = new Intent("category_broadcast");
			intent.putExtra("type", context.getString(smart ? StringIds.smart_collection : StringIds.custom_collection));
			intent.putExtra("size", collections.length());
			context.sendBroadcast(intent);
			// status tells whether the raw page had entries, while collection_size counts only the
			// published ones added; 10 collections with 3 unpublished reply true with 7.
			reply(collections.length() > 0, list.size());
		} catch (Exception e) {
			e.printStackTrace();
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(), "", getClass().getSimpleName()).execute();
			reply(false, 0);
		}
	}

	private void reply(boolean status, int size) {
		Message messageToCaller = Message.obtain(null, messageWhat);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", status);
		data.putInt("collection_size", size);
		messageToCaller.setData(data);
		try {
			replyMessenger.send(messageToCaller);
		} catch (RemoteException e) {
			e.printStackTrace();
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(), "", getClass().getSimpleName()).execute();
		}
	}
}
