/*
 * Fetches the category tree with an authorized GET and stores categories not yet known in
 * AppState's banner list. fetchCategories hands itself to NetworkRequestSender, which calls back
 * onSuccess or onFailure. On success the body is parsed and saved, then a status-true Message goes
 * to the Messenger and a "category_broadcast" Intent is sent. On failure only a status-false
 * Message is sent. These replies carry no TAG, only REQUEST_STATUS.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppState;

public class CategoryHandler extends BaseResponseHandler {
	private Messenger messenger = null;
	private Context context = null;
	private Utility utility;

	private int messageWhat;

	public CategoryHandler(int messageWhat, Messenger messenger, Context context) {
		this.messageWhat = messageWhat;
		this.messenger = messenger;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
	}

	public void fetchCategories() {
		NetworkRequestSender httpRequester = new NetworkRequestSender(this);
		String subUrl = utility.getURLCategories();
		String credential = utility.getAuthorization("GET", subUrl);
		httpRequester.setAuthorization(credential);
		httpRequester.get(utility.getBaseUrl() + subUrl);
	}

	/**
	 * A failure to deliver this Message is ignored.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] errorException, Throwable e) {
		Log.i("shopify", "Failed to get the custom collection");

		Message msg = Message.obtain(null, messageWhat);
		Bundle state = new Bundle();
		state.putBoolean("REQUEST_STATUS", false);
		msg.setData(state);
		try {
			messenger.send(msg);
		} catch (RemoteException e1) {
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		try {
			// Saving happens before sending, so categories are stored even if the send or
			// broadcast then throws; every exception here is dropped silently.
			String responseBody = new String(response);
			Log.d("appdebug", "CategoryHandler response \n" + responseBody);
			saveCategories(responseBody);
			Message msg = Message.obtain(null, messageWhat);
			Bundle state = new Bundle();
			state.putBoolean("REQUEST_STATUS", true);
			msg.setData(state);
			messenger.send(msg);
			Intent intent = new Intent("category_broadcast");
			intent.putExtra("type",context.getString(StringResourceIds.category));
			context.sendBroadcast(intent);
		} catch (Exception ex) {
		}
	}

	/**
	 * A body that is not a JSON array, or is an empty array, stores nothing; addBanners runs only
	 * when at least one new category was parsed.
	 */
	public void saveCategories(String content) {

		ArrayList<Category> aList = new ArrayList<Category>();
		AppState db = AppState.getInstance(context);
		try {
			JSONArray jObject = new JSONArray(content);
			if (jObject.length() > 0) {
				ArrayList<Category> mSectionList = parseCategories(jObject);
				aList = mSectionList;
			}

		} catch (JSONException e) {
		}

		if (aList.size() > 0) {
			db.addBanners(aList);
		}
	}

	/**
	 * Recursive: each subCategories array is parsed into the category's children by the same
	 * rules. An exception stops the loop and returns what was parsed so far.
	 */
	private ArrayList<Category> parseCategories(JSONArray root) {

		ArrayList<Category> list = new ArrayList<Category>();
		String id;
		String name;
		AppState db = AppState.getInstance(context);
		boolean add = true;
		ArrayList<Category> savedLine = db.getBanners();
		int i = 0;
		try {
			for (i = 0; i < root.length(); i++) {
				Category category = new Category();
				JSONObject customer = root.getJSONObject(i);

				id = customer.getString("id");
				name = customer.getString("name");
				
				if (customer.has("subCategories")) {
					JSONArray subCollections = customer
							.getJSONArray("subCategories");
					if (subCollections.length() > 0) {
						category.setChildren(parseCategories(subCollections));
					}
				} if(customer.has("parentId")){
					category.setName(customer.getString("parentId"));
				}

				category.setCode(id);
				category.setFooter(id);
				category.setSlug(name);
				category.setHeader(context.getString(StringResourceIds.category));
				category.setFeatured(true);
				// Level is the index within its own array, not the depth: the third entry of any
				// array gets 2.
				category.setLevel(i);
				// skip categories that are already stored
				if (savedLine.size() > 0) {
					add = true;
					for (int j = 0; j < savedLine.size(); j++) {
						// Ids match case-insensitively against the codes of the stored list, which
						// is read once per call, before anything from this response is saved.
						if (id.equalsIgnoreCase(savedLine.get(j).getCode())) {
							add = false;
							break;
						}
					}
					if (add) {
						list.add(category);
					}
				} else {
					list.add(category);
				}
			}
		} catch (Exception e) {
		}

		return list;
	}

}
