/*
 * Fetches the custom collections once and turns each published one that has an image into a promo
 * tile, storing the tiles as AppState's recent posts after trimming them to a limit kept in shared
 * preferences. sendRequest asks for URL 6 with no page parameter, so only the first page the
 * server returns is used. The reply carries only whether any tile was kept.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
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
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

// The home promo tiles from the custom collections, when the app proxy gives none
public class CustomCollectionWithCategoryTask extends BaseResponseHandler {
	private Messenger replyMessenger = null;
	Context context = null;
	private int messageWhat;
	private boolean withCategory = false;
	private Utility utility;

	public CustomCollectionWithCategoryTask(int what, Messenger replyTo, Context tmpContext) {
		messageWhat = what;
		replyMessenger = replyTo;
		context = tmpContext;
		utility = Utility.getInstance(context);
	}

	public CustomCollectionWithCategoryTask(int what, Messenger replyTo, Context tmpContext, boolean withCategory) {
		this(what, replyTo, tmpContext);
		this.withCategory = withCategory;
	}

	public void sendRequest() {
		NetworkRequestSender sender = new NetworkRequestSender(this);
		sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
		sender.get(utility.getURL(6));
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		Log.i("shopify", "Failed to get the custom collection");
		reply(false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			ArrayList<DetailItem> promos = parse(new String(responseBody));
			// The limit is read from the app's private preferences under the promo-limit key; -1,
			// also the default when the key is unset, means no limit.
			int limit = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getInt(context.getString(StringIds.tag_promo_limit), -1);
			// Trims from the end and keeps the first tiles: 7 tiles with limit 4 drop the last 3;
			// a limit of 0 removes them all and the reply is false.
			while (limit != -1 && promos.size() > limit) {
				promos.remove(promos.size() - 1);
			}
			// Runs even when no tile remains, so an empty list is stored too.
			AppState.getInstance(context).setRecentPosts(promos);
			reply(promos.size() > 0);
		} catch (Exception e) {
			e.printStackTrace();
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(), "", getClass().getSimpleName()).execute();
			reply(false);
		}
	}

	// published custom collections with an image, as promo tiles that open the collection
	private ArrayList<DetailItem> parse(String json) throws Exception {
		ArrayList<DetailItem> promos = new ArrayList<DetailItem>();
		JSONArray collections = new JSONObject(json).getJSONArray("custom_collections");
		for (int i = 0; i < collections.length(); i++) {
			JSONObject c = collections.getJSONObject(i);
			String id = c.optString("id");
			String title = c.isNull("title") ? "" : c.getString("title");
			String published_at = c.isNull("published_at") ? "" : c.getString("published_at");
			JSONObject image = c.optJSONObject("image");
			// A tile needs an image object with a non-null src and a published_at that is neither
			// empty nor the text "null"; anything else is skipped.
			if (image == null || image.isNull("src") || TextUtils.isEmpty(published_at) || published_at.equalsIgnoreCase("null"))
				continue;
			Coupon coupon = new Coupon();
			// The image url is carried in the coupon's terms, and the same Coupon object is shared
			// by the category and the tile.
			coupon.setTerms(image.getString("src"));
			Category category = new Category();
			category.setCode(id);
			category.setSlug(title);
			category.setCoupon(coupon);
			DetailItem promo = new DetailItem();
			promo.setNote(context.getString(StringIds.category));
			promo.setKey(id);
			promo.setSubtitle(title);
			promo.setCoupon(coupon);
			// Position is the index in the raw array, not in promos, so skipped collections leave
			// gaps: if collection 0 is skipped, the first tile has position 1.
			promo.setPosition(i);
			promo.setCategory(category);
			promos.add(promo);
		}
		return promos;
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
