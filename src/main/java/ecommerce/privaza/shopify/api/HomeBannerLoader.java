/*
 * Loads the home screen's banner and promo lists from one server response and tells a Messenger
 * which sections are ready. The constructor reads two preference flags, and each section is
 * handled only when its flag is on. sendRequest starts the call. saveHomeBanners parses and limits
 * each list, stores it in AppState, and sets a per-section empty flag. onSuccess then uses those
 * flags to either reply with code 2 (banners) or 3 (promos), or hand that section to a collection
 * request. onFailure does that hand-off for every enabled section.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class HomeBannerLoader extends BaseResponseHandler {

    private Messenger replyMessenger = null;
    private Context context = null;
    private ProductParser productStore;
    private Utility utility;
    /**
     * Set by saveHomeBanners when an enabled section yields no usable entries or the response
     * cannot be parsed. onSuccess reads these flags to choose between reporting success and
     * falling back to a collection request.
     */
    private boolean bannersEmpty = false;
    private boolean promosEmpty = false;
    /**
     * Both flags come from the app's package-named preferences and default to true. A false flag
     * skips that section in parsing, in success replies and in fallbacks.
     */
    boolean showPromoImages = false;
    boolean showBannerImages = false;
    private int requestType;
    public HomeBannerLoader(int requestType, Messenger replyMessenger, Context context) {
        this.requestType = requestType;
        this.replyMessenger = replyMessenger;
        this.context = context;
        utility = Utility.getInstance(this.context);
        productStore = new ProductParser(context);
        SharedPreferences userDetails = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        showPromoImages = userDetails.getBoolean(this.context.getString(StringIds.tag_show_promo_images_on_home), true);
        showBannerImages  = userDetails.getBoolean(this.context.getString(StringIds.tag_show_banner_images_on_home), true);
    }

    /**
     * Issues a GET, with no auth set, to the URL Utility builds for id 19. The result arrives in
     * onSuccess or onFailure on this same handler.
     */
    public void sendRequest() {

        NetworkRequestSender sender = new NetworkRequestSender(this);
        sender.get(utility.getURL(19));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.i("shopify", "Failed to get promo image");

        if(showBannerImages) {
            CollectionWithCategoryTask task = new CollectionWithCategoryTask(2, replyMessenger , context);
            task.sendRequest();
        }
        if(showPromoImages) {
            CustomCollectionWithCategoryTask task = new CustomCollectionWithCategoryTask(3, replyMessenger , context);
            task.sendRequest();

        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {

            String response = new String(responseBody);
            // Must run before the checks below, because it is what sets bannersEmpty and
            // promosEmpty.
            saveHomeBanners(response);

            if(showBannerImages) {
                if (!bannersEmpty) {
                    // Code 2 only tells the receiver that banners are stored in AppState; the list
                    // itself is not put in the message.
                    Message message = Message.obtain(null, 2);
                    Bundle data = new Bundle();
                    data.putBoolean("REQUEST_STATUS", true);
                    message.setData(data);

                        replyMessenger.send(message);

                } else {
                    // No usable banners, so a collection request takes over replying under code 2.
                    CollectionWithCategoryTask task = new CollectionWithCategoryTask((2), replyMessenger, context);
                    task.sendRequest();
                }
            }
            if(showPromoImages) {
                if (!promosEmpty) {
                    Message message = Message.obtain(null, 3);
                    Bundle data = new Bundle();
                    data.putBoolean("REQUEST_STATUS", true);
                    message.setData(data);

                        replyMessenger.send(message);
                } else {
                    CustomCollectionWithCategoryTask task = new CustomCollectionWithCategoryTask((3), replyMessenger, context);
                    task.sendRequest();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
    }

    /**
     * Stores banners through the static AppState.setFeaturedPosts and promos on the AppState
     * instance, each trimmed to its configured limit.
     */
    private void saveHomeBanners(String serverResponse) {

        AppState sessionState = AppState.getInstance(context);

        try {
            JSONObject result = new JSONObject(serverResponse);
            // Both keys are read before the flags are checked. A response missing either array
            // throws, marks every enabled section empty, and so sends all of them to their
            // fallbacks.
            JSONArray bannerArray = result.getJSONArray("banners");
            JSONArray promoArray = result.getJSONArray("promo_banners");
            if(showBannerImages) {

                ArrayList<DetailItem> categoryListForBanners = parseBannerList(bannerArray);


                if (categoryListForBanners.size() > 0) {
                    SharedPreferences userDetails = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    // A limit of -1, which is also the default when unset, means no limit.
                    // Example: 8 parsed banners with a limit of 5 store the first five, and with a
                    // limit of 10 all eight are stored. A limit of 0 stores an empty list and
                    // leaves bannersEmpty false.
                    int maxBanners = userDetails.getInt(context.getString(StringIds.tag_banner_limit), -1);
                    int sizeOfNewsList = categoryListForBanners.size();
                    if (maxBanners == -1) {
                        AppState.setFeaturedPosts(categoryListForBanners);
                    } else {

                        if (sizeOfNewsList > maxBanners) {
                            ArrayList<DetailItem> limitedList = new ArrayList<DetailItem>();

                            for (int i = 0; i < maxBanners; i++) {
                                limitedList.add(i, categoryListForBanners.get(i));
                            }

                            AppState.setFeaturedPosts(limitedList);

                        } else {
                            AppState.setFeaturedPosts(categoryListForBanners);
                        }
                    }
                } else {
                    bannersEmpty = true;
                }
            }

            if(showPromoImages) {
                ArrayList<DetailItem> promoList = parseBannerList(promoArray);


                if (promoList.size() > 0) {
                    SharedPreferences userDetails = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
                    // Same limit rule as for banners, read from the promo limit key; -1 keeps the
                    // whole list.
                    int maxPromos = userDetails.getInt(context.getString(StringIds.tag_promo_limit), -1);
                    int sizeOfNewPromoList = promoList.size();
                    if (maxPromos == -1) {
                        sessionState.setRecentPosts(promoList);
                    } else {

                        if (sizeOfNewPromoList > maxPromos) {
                            ArrayList<DetailItem> limitedPromoList = new ArrayList<DetailItem>();

                            for (int i = 0; i < maxPromos; i++) {
                                limitedPromoList.add(i, promoList.get(i));
                            }

                            sessionState.setRecentPosts(limitedPromoList);

                        } else {
                            sessionState.setRecentPosts(promoList);
                        }
                    }
                } else {
                    promosEmpty = true;
                }


            }

        } catch (Exception e) {
            // Any parse error marks every enabled section empty, so onSuccess falls back for each
            // of them.
            e.printStackTrace();
            if(showPromoImages) {
                promosEmpty = true;
            }
            if(showBannerImages) {
                bannersEmpty = true;
            }

        }
    }


    /**
     * Turns each JSON entry into a DetailItem wrapping a Category that shares its id, title, date
     * and image. It returns an empty list when nothing qualifies.
     */
    private ArrayList<DetailItem> parseBannerList(JSONArray jsonList){

        ArrayList<DetailItem> categoryListForBanners = new ArrayList<DetailItem>();
        try {
            for (int i = 0; i < jsonList.length(); i++) {
                Category category = new Category();
                JSONObject jsonBanner = jsonList.getJSONObject(i);

                String bannerId = "";
                if (!jsonBanner.isNull("id")) {
                    bannerId = jsonBanner.getString("id");
                }

                String date = "";
                if (!jsonBanner.isNull("published_at")) {
                    date = jsonBanner.getString("published_at");
                }

                String title = "";
                if (!jsonBanner.isNull("title")) {
                    title = jsonBanner.getString("title");

                }

                String url = "";
                if (!jsonBanner.isNull("url")) {
                    url = jsonBanner.getString("url");
                }

                String collectionType = "";
                if (!jsonBanner.isNull("type")) {
                    collectionType = jsonBanner.getString("type");
                }

                String bannerImageUrl = "";
                if (!jsonBanner.isNull("image")) {
                    bannerImageUrl = jsonBanner.getString("image");
                }

                String sort_order = "";
                if (!jsonBanner.isNull("sort_order")) {
                    sort_order = jsonBanner.getString("sort_order");
                }

                // Entries without an image are dropped entirely.
                if (!TextUtils.isEmpty(bannerImageUrl)) {
                    DetailItem detailItemBanner = new DetailItem();
                    Coupon banner = new Coupon();
                    banner.setImageUrl(bannerImageUrl);
                    category.setImage(banner);
                    detailItemBanner.setImage(banner);


                    // Only these two link types, compared ignoring case, set a type on the item.
                    // Any other value leaves the item out of the result.
                    if (collectionType.equalsIgnoreCase("collection_link")) {
                        detailItemBanner.setType(context.getString(StringIds.category));

                    } else if (collectionType.equalsIgnoreCase("product_link")) {
                        detailItemBanner.setType(context.getString(StringIds.product));

                    }
                    // only linked and published banners are kept
                    if (detailItemBanner.getType() != null) {
                        if (!TextUtils.isEmpty(date)) {
                            detailItemBanner.setId(bannerId);
                            detailItemBanner.setReferenceId(bannerId);
                            detailItemBanner.setTitle(title);
                            detailItemBanner.setActive(true);
                            // Position is the index in the JSON array, not in the result, so
                            // dropped entries leave gaps. For example, keeping entries 0 and 2
                            // gives positions 0 and 2.
                            detailItemBanner.setPosition(i);
                            detailItemBanner.setDate(date);
                            detailItemBanner.setUrl(url);

                            category.setId(bannerId);
                            category.setTitle(title);
                            category.setActive(true);
                            category.setPosition(i);
                            category.setDate(date);
                            category.setSortOrder(sort_order);
                            // ProductParser derives the category's tags from the banner's link
                            // url.
                            productStore.applyTagsFromUrl(category, url);
                            detailItemBanner.setCategory(category);
                            categoryListForBanners.add(detailItemBanner);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A malformed entry stops the loop, and the items parsed before it are still returned.
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
        return categoryListForBanners;
    }

}
