/*
 * Fetches the store's home-screen banner data, caches it in app state and preferences, then
 * notifies a Messenger. fetchBanners sends a signed GET, and the network layer calls onSuccess or
 * onFailure. onSuccess parses the body through parseBannerResponse before replying with
 * REQUEST_STATUS true under the caller's message code. Parsing fills two DetailItem lists, one
 * from banner images and one from promo images, and saves the store URL and contact info to
 * SharedPreferences.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;

public class BannerHandler extends BaseResponseHandler {
	/**
	 * The what code for the status reply; the promo notification uses the fixed code 3 instead.
	 */
	private int messageWhat;
	private Messenger replyTo = null;
	private Context context = null;
	private Utility utility;

	public BannerHandler(int message_what, Messenger reply_to, Context context) {
		this.messageWhat = message_what;
		this.replyTo = reply_to;
		this.context = context;
		this.utility = Utility.getInstance(context);
	}

	public void fetchBanners() {
		NetworkRequestSender sender = new NetworkRequestSender(this);
		String topBanner = utility.getTopBanner();
		sender.setAuthorization(utility.getAuthorization(
				"GET", topBanner));
		// The signature and the URL use the same relative path.
		sender.get(utility.getBaseUrl() + topBanner);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		// A failure only reports REQUEST_STATUS false; data cached from an earlier load is left as
		// it was.
		Log.i("storeapp", "Failed to get the custom collection");
		Message message = Message.obtain(null, messageWhat);
		Bundle bundle = new Bundle();
		bundle.putBoolean("REQUEST_STATUS", false);
		message.setData(bundle);
		try {
			replyTo.send(message);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = new String(responseBody);

			// Parsing runs before the reply, so AppState is already updated when the receiver gets
			// it; if promos were found, the code-3 message goes out before this one.
			parseBannerResponse(response);

			Message message = Message.obtain(null, messageWhat);
			Bundle bundle = new Bundle();
			bundle.putBoolean("REQUEST_STATUS", true);
			message.setData(bundle);
			replyTo.send(message);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * A JSONException in the top-level structure stops parsing there, but lists filled up to that
	 * point are still published below; a bad single entry is skipped without affecting the others.
	 */
	public void parseBannerResponse(String response) {
		ArrayList<DetailItem> posts = new ArrayList<DetailItem>();
		ArrayList<DetailItem> promos = new ArrayList<DetailItem>();

		AppState appState = AppState.getInstance(context);
		try {
			JSONObject jsonResponse = new JSONObject(response);
			// storeUrl is optional; when it is absent the previously saved value stays.
			if (jsonResponse
					.has("storeUrl")) {
				SharedPreferences.Editor editor = context.getSharedPreferences(
						"zepo_basic_details", 0).edit();
				String storeUrl = jsonResponse
						.getString("storeUrl");
				editor.putString("storeUrl",
						storeUrl);
				editor.commit();
			}
			JSONObject bannersObject = jsonResponse
					.getJSONObject("bannerImages");
			JSONArray jsonArray = bannersObject
					.getJSONArray("bannerImageDetails");

			// Each entry is kept only if bannerImageUrl is non-empty, whatever its link fields
			// hold.
			for (int index = 0; index < jsonArray.length(); index++) {
				boolean isSliderAdded = false;
				DetailItem item = new DetailItem();
				JSONObject json = jsonArray.getJSONObject(index);
				try {
					Coupon image = new Coupon();
					String imageURL = json.optString("bannerImageUrl");
					String linkType = json.optString("bannerImageLinkType");
					Category category = new Category();
					String linkId = json.optString("bannerImageLinkId");
					item.setKey(linkId);
					// Link type is matched case-insensitively; any other value, including an empty
					// one, is treated as a web link and keeps bannerImageLink as the memo.
					if (linkType.equalsIgnoreCase("Category")) {
						item.setNote(context.getString(StringResourceIds.category));
					} else if (linkType.equalsIgnoreCase("Subcategory")) {
						item.setNote(context
								.getString(StringResourceIds.sub_categories));
						// Only subcategory links copy the link id into the category name; other
						// types leave the Category unnamed.
						category.setName(linkId);
					} else if (linkType.equalsIgnoreCase("Product")) {
						item.setNote(context.getString(StringResourceIds.product));
					} else {
						item.setMemo(json.optString("bannerImageLink"));
						item.setNote(context.getString(StringResourceIds.webview));
					}
					item.setCategory(category);
					if (!TextUtils.isEmpty(imageURL)) {
						image.setTerms(imageURL);
						item.setCoupon(image);
						isSliderAdded = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (isSliderAdded) {
					posts.add(item);
				}
			}
			JSONArray promotions = jsonResponse
					.getJSONArray("promoImages");

			// Promo entries follow the same rules as banners, read from the promo-prefixed keys.
			for (int index = 0; index < promotions.length(); index++) {

				boolean isPromoAdded = false;
				DetailItem item = new DetailItem();
				JSONObject json = promotions.getJSONObject(index);
				try {
					Coupon image = new Coupon();
					String imageURL = json.optString("promoImageUrl");
					String linkType = json.optString("promoImageLinkType");
					String linkId = json.optString("promoImageLinkId");
					Category category = new Category();
					item.setKey(linkId);
					if (linkType.equalsIgnoreCase("Category")) {
						item.setNote(context
								.getString(StringResourceIds.category));
					} else if (linkType.equalsIgnoreCase("Subcategory")) {
						item.setNote(context
								.getString(StringResourceIds.sub_categories));
						category.setName(linkId);
					} else if (linkType.equalsIgnoreCase("Product")) {
						item.setNote(context.getString(StringResourceIds.product));
					} else {
						item.setMemo(json.optString("promoImageLink"));
						item.setNote(context.getString(StringResourceIds.webview));
					}
					item.setCategory(category);
					if (!TextUtils.isEmpty(imageURL)) {
						image.setTerms(imageURL);
						item.setCoupon(image);
						isPromoAdded = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (isPromoAdded) {
					promos.add(item);
				}
			}
			
			JSONObject jsonShopProfile = jsonResponse
					.getJSONObject("storeContactInfo");
			if(jsonShopProfile != null){
				// Contact info is kept as raw JSON text under SHOP_RESPONSE in the package-named
				// preferences file, not in zepo_basic_details.
				SharedPreferences sacredPreferences = context
						.getSharedPreferences(
								context.getPackageName(), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sacredPreferences.edit();
				editor.putString("SHOP_RESPONSE", jsonShopProfile.toString());
				editor.commit();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// An empty list leaves the existing AppState value in place, so a response with no usable
		// banners does not wipe earlier ones.
		if (posts.size() > 0) {
			AppState.setFeaturedPosts(posts);
		}
		// Only when promos were found is the separate code-3 message sent.
		if (promos.size() > 0) {
			appState.setRecentPosts(promos);
			/* promotions */
			try {
				Message message = Message
						.obtain(null, 3);
				Bundle bundle = new Bundle();
				bundle.putBoolean("REQUEST_STATUS", true);
				message.setData(bundle);
				replyTo.send(message);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
