/*
 * Turns a smart_collections JSON response into banner entries and publishes them as AppState's
 * featured posts. Each collection that has an image becomes a Category and a DetailItem that point
 * to each other and share a Coupon holding the image data. Only collections with a real
 * published_at value are kept. The kept list is cut to a banner limit read from shared preferences
 * before it replaces the featured posts.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ecommerce.privaza.shopify.StringIds;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

class SmartCollectionParser extends JsonHolder {
	String json = null;
	/**
	 * Supplies the Context used for string resources, preferences, AppState and error reports.
	 */
	final CollectionWithCategoryTask owner;

	SmartCollectionParser(CollectionWithCategoryTask parent, String jsonResponse) {
		super(jsonResponse);
		this.owner = parent;
		json = jsonResponse;
	}

	public void parse() {
		List<Category> head = new ArrayList<Category>();
		ArrayList<DetailItem> photos = new ArrayList<DetailItem>();
		AppState mAppState = AppState.getInstance(owner.context);
		DetailItem imageDetailItems = null;
		mAppState.getBanners();

		try {
			JSONObject jObject = new JSONObject(json);

			JSONArray smart_collections = jObject.getJSONArray("smart_collections");

			for (int i = 0; i < smart_collections.length(); i++) {
				Category category = new Category();
				imageDetailItems = new DetailItem();
				Coupon coupon = null;              

				JSONObject c = smart_collections.getJSONObject(i);

                // isNull is true for both a missing key and a JSON null, so every field read here
                // falls back to an empty string in either case.
                String body_html="";
                if(!c.isNull("body_html"))
                {
                     body_html= c.getString("body_html");
                }

                String id="";
                if(!c.isNull("id"))
                {
                    id = c.getString("id");
                }

                String published_at="";
                if(!c.isNull("published_at"))
                {
                    published_at = c.getString("published_at");
                }
                    String title ="";
                if(!c.isNull("title"))
                {
                    title = c.getString("title");
                }
                String updated_at="";
                if(!c.isNull("updated_at"))
                {
                    updated_at = c.getString("updated_at");
                }
                String sort_order="";
                if(!c.isNull("sort_order"))
                {
                    sort_order = c.getString("sort_order");
                }


				// An error while building one entry is reported and only that entry is lost, and
				// the loop goes on. Errors reading the plain fields above escape to the outer
				// catch and end the loop.
				try {
					coupon = new Coupon();
					// Collections without an image key produce no banner at all.
					if (c.has("image")) {
						JSONObject jCategory = c.getJSONObject("image");
                        String created_at="";
                        if(!jCategory.isNull("created_at"))
                        {
                             created_at= jCategory.getString("created_at");
                        }
                        String src = "";
                        if(!jCategory.isNull("src"))
                        {
                            src= jCategory.getString("src");
                        }
						// The image's created_at and src are kept in the coupon's code and terms
						// fields, and both the Category and the DetailItem point to this coupon.
						coupon.setCouponCode(created_at);
						coupon.setTerms(src);
						category.setCoupon(coupon);
						imageDetailItems.setCoupon(coupon);

						imageDetailItems.setNote(owner.context.getString(StringIds.category));
						imageDetailItems.setKey(id);
						imageDetailItems.setTitle(id);
						imageDetailItems.setSubtitle(title);
						imageDetailItems.setLabel(body_html);
						imageDetailItems.setVisible(true);
						// The index in the response array becomes the item's count and the
						// category's level, so both record the server order.
						imageDetailItems.setCount(i);
						imageDetailItems.setUrl(published_at);
						imageDetailItems.setImageUrl(updated_at);

						category.setCode(id);
						category.setSlug(title);
						category.setThumbnail(body_html);
						category.setFeatured(true);
						category.setLevel(i);
						category.setIcon(published_at);
						category.setColor(updated_at);
						category.setLink(sort_order);

						imageDetailItems.setCategory(category);
						// Only published collections are shown as banners
						if (!TextUtils.isEmpty(published_at) && !published_at.equalsIgnoreCase("null"))
							photos.add(imageDetailItems);
					}
				} catch (Exception e) {
					e.printStackTrace();
					new ErrorReporter(owner.context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
				}

			}
		} catch (JSONException e) {
			// A malformed response ends parsing here, but entries already collected still go
			// through the banner limit below.
			e.printStackTrace();
			new ErrorReporter(owner.context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
		}

         // With no published banners, the featured posts are left as they were.
         if (photos.size() > 0) {

		// The limit is stored in the package-named preferences under a key taken from a string
		// resource. A value of -1, which is also the default when the key is unset, means no
		// limit.
		int limit = owner.context.getSharedPreferences(owner.context.getPackageName(), Context.MODE_PRIVATE).getInt(owner.context.getString(StringIds.tag_banner_limit), -1);
		int size = photos.size();
		if (limit == -1) {
			mAppState.setFeaturedPosts(photos);
		} else {
			// For example, a limit of 3 with 5 banners keeps the first three in response order. A
			// limit of 0, or any negative value other than -1, stores an empty list because the
			// copy loop never runs.
			if (size > limit) {
				ArrayList<DetailItem> list = new ArrayList<DetailItem>();
				for (int i = 0; i < limit; i++) {
					list.add(i, photos.get(i));

				}
				mAppState.setFeaturedPosts(list);
			} else {
				mAppState.setFeaturedPosts(photos);
			}

		}


	}
	}
}
