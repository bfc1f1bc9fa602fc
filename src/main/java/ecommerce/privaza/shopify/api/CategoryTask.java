/*
 * Fetches the navigation link tree in one request and turns it into nested Category objects that
 * replace the category list in AppState. parseLinks walks the tree depth first, giving each child
 * its parent's id. onSuccess changes AppState only after the whole tree has parsed, so a malformed
 * response leaves the previous list in place. A category_broadcast tells listeners the list
 * changed, and the Messenger reply carries only a success flag.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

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
Loads the shop's navigation links from the app proxy into the category list:
{"links": [{"id", "title", "type", "url", "links": [...]}]}. A collection_link opens the collection
(its url is the proxy's categories_url), a product_link the product, any other link the url in a web view.
 */
public class CategoryTask extends BaseResponseHandler {
	private Messenger replyMessenger = null;
	Context context = null;
	private int messageWhat;
	private Utility utility;

	public CategoryTask(int what, Messenger replyTo, Context tmpContext) {
		messageWhat = what;
		replyMessenger = replyTo;
		context = tmpContext;
		utility = Utility.getInstance(context);
	}

	public void sendRequest() {
		NetworkRequestSender sender = new NetworkRequestSender(this);
		sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
		sender.get(utility.getURL(15));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("shopify", "Failed to get the navigation links");
		reply(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			// getJSONArray throws when "links" is missing, which goes to the catch and a failed
			// reply before any state changes.
			JSONArray links = new JSONObject(new String(responseBody)).getJSONArray("links");
			ArrayList<Category> categories = parseLinks(links, "");
			// Cleared before adding, so the links replace everything the list held before rather
			// than joining it.
			AppState.getInstance(context).getBanners().clear();
			AppState.getInstance(context).addBanners(categories);
			Intent intent = new Intent("category_broadcast");
			intent.putExtra("type", context.getString(StringIds.category));
			context.sendBroadcast(intent);
			// Success means at least one top-level link; an empty links array still clears the
			// list and broadcasts, but answers false.
			reply(categories.size() > 0);
		} catch (Exception e) {
			e.printStackTrace();
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(), "", getClass().getSimpleName()).execute();
			reply(false);
		}
	}

	/**
	 * Converts one level of links, recursing into children. parentId is "" at the top and the
	 * parent's id below, stored in name. Example: link 7 with child 9 gives category 7 (name "")
	 * holding child 9 (name "7").
	 */
	private ArrayList<Category> parseLinks(JSONArray links, String parentId) throws Exception {
		ArrayList<Category> list = new ArrayList<Category>();
		ProductParser productParser = new ProductParser(context);
		for (int i = 0; i < links.length(); i++) {
			JSONObject link = links.getJSONObject(i);
			String type = link.optString("type");
			// isNull covers both an absent key and JSON null, so url and title are never null;
			// tagLine keeps the raw url for every type.
			String url = link.isNull("url") ? "" : link.getString("url");
			Category category = new Category();
			category.setCode(link.optString("id"));
			category.setSlug(link.isNull("title") ? "" : link.getString("title"));
			category.setName(parentId);
			category.setTagLine(url);
			// Type is compared ignoring case; an absent type reads as "" and falls to the web view
			// header.
			if (type.equalsIgnoreCase("collection_link")) {
				category.setHeader(context.getString(StringIds.category));
				// Only collection links hand their url to the parser's applyTagsFromUrl.
				productParser.applyTagsFromUrl(category, url);
			} else if (type.equalsIgnoreCase("product_link")) {
				category.setHeader(context.getString(StringIds.product));
			} else {
				category.setHeader(context.getString(StringIds.webview));
			}
			JSONArray children = link.optJSONArray("links");
			// An empty or absent child array leaves children unset instead of setting an empty
			// list.
			if (children != null && children.length() > 0) {
				category.setChildren(parseLinks(children, category.getCode()));
			}
			list.add(category);
		}
		return list;
	}

	private void reply(boolean status) {
		Message messageToCaller = Message.obtain(null, messageWhat);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", status);
		messageToCaller.setData(data);
		try {
			replyMessenger.send(messageToCaller);
		} catch (RemoteException e) {
			e.printStackTrace();
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(), "", getClass().getSimpleName()).execute();
		}
	}
}
