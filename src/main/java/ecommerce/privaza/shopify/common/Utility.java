/*
 * Stores a shop's configuration in the app's private SharedPreferences file and builds request
 * URLs from it. storeEcomm parses a configuration JSON into credentials, shop name and address, an
 * optional proxy path and feature flags; the getters read these back with an empty string as
 * default; isEcomDataAvial checks that the stored credentials are complete; and getURL joins the
 * stored shop address, proxy path and a per-request path. getInstance must run first, since it
 * sets the static context and preferences that every other method uses.
 */
package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.LibConstants.MESSAGES;
import ecommerce.privaza.shopify.common.LibConstants.REQUEST_TYPE;
import ecommerce.privaza.shopify.common.LibConstants.URL;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Singleton holder; all state is static, so each instance reads and writes the same preferences
 * file.
 */
public class Utility {
    /**
     * Context from the first getInstance call; contexts passed on later calls are ignored.
     */
    private static Context myContext;
    private static Utility utility = null;
    private static SharedPreferences sharedPreferences;

    /**
     * Only the first call creates the instance and opens the preferences; every later call returns
     * that same object whatever context it is given.
     */
    public static Utility getInstance(Context context) {
        if (utility == null) {
            myContext = context;
            utility = new Utility();
            // The preferences file is named after the package and opened in private mode, so the
            // keys below live in one app-wide file.
            sharedPreferences = myContext.getSharedPreferences(myContext.getPackageName(), Context.MODE_PRIVATE);
        }
        return utility;
    }

    /**
     * The getters return "" for unset keys, so this is true only after api key, token and shop url
     * have all been stored with non-empty values.
     */
    public boolean isEcomDataAvial(){
        boolean status = false;
        if(!TextUtils.isEmpty(getApp_api_key()) && !TextUtils.isEmpty(getApp_token()) && !TextUtils.isEmpty(getShop_url()))
            return true;
        return status;
    }

    /**
     * True when either list has at least one entry, for example 0 recent and 2 featured posts
     * gives true; the empty lists created below are replaced by what AppState returns.
     */
    public boolean isBannerPresent() {
        boolean status = false;
        AppState appState = AppState.getInstance(myContext);

        ArrayList<DetailItem> alRecentDetails = new ArrayList<DetailItem>();
        ArrayList<DetailItem> alPopularDetails = new ArrayList<DetailItem>();
        alRecentDetails = appState.getRecentPosts();
        alPopularDetails = AppState.getFeaturedPosts();
        if (alRecentDetails.size() > 0 || alPopularDetails.size() > 0 ) {
            status = true;
        }
        return status;
    }

    /**
     * The four required fields use getString, which throws when a key is missing; the outer catch
     * then reports the error, and because no commit has run yet, nothing from this call is saved.
     */
    public void storeEcomm(JSONObject jsonObject){
        try {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(MESSAGES.app_api_key, jsonObject.getString(MESSAGES.app_api_key));
            editor.putString(MESSAGES.app_token, jsonObject.getString(MESSAGES.app_token));
            editor.putString(MESSAGES.shop_name, jsonObject.getString(MESSAGES.shop_name));
            editor.putString(MESSAGES.shop_url, jsonObject.getString(MESSAGES.shop_url));
            // The proxy path is optional; when absent, any value stored by an earlier call is left
            // unchanged.
            if(jsonObject.has(MESSAGES.proxy_url))
                editor.putString(MESSAGES.proxy_url, jsonObject.getString(MESSAGES.proxy_url));
            // Both limits are reset to -1 on every call and replaced only when the settings JSON
            // carries a "limit" for banner or promo.
            int defaultValueBanner = -1, defaultValuePromo = -1;
            editor.putInt(myContext.getString(StringIds.tag_banner_limit), defaultValueBanner);
            editor.putInt(myContext.getString(StringIds.tag_promo_limit), defaultValuePromo);


            // The whole settings block is optional; without it, only the shop fields and the -1
            // limits are written.
            if(jsonObject.has("settings"))
            {
                JSONObject oSetting = jsonObject.getJSONObject("settings");

                // A malformed section is caught here rather than by the outer handler, so the
                // commit further down still saves everything put before the failure. For example,
                // if home.banner lacks "show", the credentials and -1 limits are saved but banner
                // and all later sections are skipped.
                try
                {
                    if(oSetting.has("home"))
                    {
                        JSONObject oHome = oSetting.getJSONObject("home");

                        if(oHome.has("banner"))
                        {
                            JSONObject oBanner = oHome.getJSONObject("banner");
                            // Once a "banner" object is present, its "show" entry is required; a
                            // missing entry throws into the inner catch.
                            editor.putBoolean(myContext.getString(StringIds.tag_show_banner_images_on_home), oBanner.getBoolean("show"));

                            if(oBanner.has("limit"))
                                editor.putInt(myContext.getString(StringIds.tag_banner_limit), oBanner.getInt("limit"));
                        }

                        if(oHome.has("promo"))
                        {
                            JSONObject oPromo = oHome.getJSONObject("promo");
                            editor.putBoolean(myContext.getString(StringIds.tag_show_promo_images_on_home), oPromo.getBoolean("show"));

                            if(oPromo.has("limit"))
                                editor.putInt(myContext.getString(StringIds.tag_promo_limit), oPromo.getInt("limit"));
                        }

                        if(oHome.has("featured_products"))
                        {
                            JSONObject oProduct = oHome.getJSONObject("featured_products");
                            editor.putBoolean(myContext.getString(StringIds.tag_featured_products), oProduct.getBoolean("show"));
                            // The label is required alongside "show"; without it the
                            // featured-products flag is queued but every later section is skipped.
                            editor.putString(myContext.getString(StringIds.tag_feature_product_label),oProduct.getString("label"));
                        }
                    }

                    if(oSetting.has("category"))
                    {
                        JSONObject oCat = oSetting.getJSONObject("category");

                        if(oCat.has("banner"))
                        {
                            JSONObject oBanner = oCat.getJSONObject("banner");
                            editor.putBoolean(myContext.getString(StringIds.tag_is_category_banner), oBanner.getBoolean("show"));
                        }

                        if(oCat.has("collections"))
                        {
                            JSONObject oCollections = oCat.getJSONObject("collections");
                            editor.putBoolean(myContext.getString(StringIds.tag_is_category), oCollections.getBoolean("show"));
                        }
                    }

                    if(oSetting.has("account"))
                    {
                        JSONObject oAccount = oSetting.getJSONObject("account");

                        if(oAccount.has("my_account"))
                        {
                            JSONObject oAcc = oAccount.getJSONObject("my_account");
                            editor.putBoolean(myContext.getString(StringIds.tag_my_account_show), oAcc.getBoolean("show"));
                        }

                        if(oAccount.has("favourites"))
                        {
                            JSONObject oFav = oAccount.getJSONObject("favourites");
                            editor.putBoolean(myContext.getString(StringIds.tag_favourites),oFav.getBoolean("show"));

                        }
                    }

                    if(oSetting.has("overflow"))
                    {
                        JSONObject oOverflow = oSetting.getJSONObject("overflow");
                        if(oOverflow.has("contact_us")) {
                            JSONObject oContactUs = oOverflow.getJSONObject("contact_us");
                            editor.putBoolean(myContext.getString(StringIds.tag_showContactUs),oContactUs.getBoolean("show"));

                        }

                        if(oOverflow.has("show_love")) {
                            JSONObject oShowLove = oOverflow.getJSONObject("show_love");
                            editor.putBoolean(myContext.getString(StringIds.tag_show_love),oShowLove.getBoolean("show"));

                        }

                        if(oOverflow.has("info")) {
                            JSONObject oInfo = oOverflow.getJSONObject("info");
                            editor.putBoolean(myContext.getString(StringIds.tag_info),oInfo.getBoolean("show"));

                        }

                        if(oOverflow.has("more")) {
                            JSONObject oInfo = oOverflow.getJSONObject("more");
                            editor.putBoolean(myContext.getString(StringIds.tag_more),oInfo.getBoolean("show"));
                        }
                    }

                    if(oSetting.has("pdp"))
                    {
                        JSONObject oPdp = oSetting.getJSONObject("pdp");

                        if(oPdp.has("more_info"))
                        {
                            JSONObject oMoreInfo = oPdp.getJSONObject("more_info");
                            editor.putBoolean(myContext.getString(StringIds.tag_moreInfoFromPDP), oMoreInfo.getBoolean("show"));
                        }

                        if(oPdp.has("shipping_charges"))
                        {
                            JSONObject oChrages = oPdp.getJSONObject("shipping_charges");
                            editor.putBoolean(myContext.getString(StringIds.tag_displayShppingCharges), oChrages.getBoolean("show"));
                        }

                        if(oPdp.has("description"))
                        {
                            JSONObject oDescription = oPdp.getJSONObject("description");
                            // The whole description object is saved as JSON text, so readers must
                            // parse it again.
                            editor.putString(myContext.getString(StringIds.tag_description), oDescription.toString());
                        }
                    }

                    if(oSetting.has("plp"))
                    {
                        JSONObject oPlp = oSetting.getJSONObject("plp");

                        if(oPlp.has("sorting"))
                            editor.putString("sorting", oPlp.getJSONArray("sorting").toString()).commit();
                        else
                            editor.putString("sorting", "").commit();
                        
                    }
                }
                catch(Exception e)
                {
                    // The report carries the app id and this class's name.
                    new ErrorReporter(myContext, e, AppGlobals.settings.getAppId(), "", getClass().getSimpleName()).execute();
                }
            }

            // Writes all queued edits synchronously; this also covers calls where no settings or
            // plp section triggered the earlier commit.
            editor.commit();
        } catch (Exception e) {

            // Reached when a required top-level field is missing or the editor fails; edits queued
            // before the failure are never committed.
            new ErrorReporter(myContext, e, AppGlobals.settings.getAppId(), "", getClass().getSimpleName()).execute();

        }
    }

    /**
     * Like the other getters, returns "" when the key was never stored.
     */
    public String getApp_api_key() {

        return sharedPreferences.getString(MESSAGES.app_api_key, "");
    }

    public String getApp_token() {

        return sharedPreferences.getString(MESSAGES.app_token, "");
    }


    /**
     * storeEcomm never writes this key or the mobile channel id and shop domain keys, so they hold
     * only values stored elsewhere, else "".
     */
    public String getMobile_api_key() {

        return sharedPreferences.getString(MESSAGES.mobile_api_key, "");
    }

    public String getMobile_channel_id() {

        return sharedPreferences.getString(MESSAGES.mobile_channel_id, "");
    }

    public String getShop_name() {

        return sharedPreferences.getString(MESSAGES.shop_name, "");

    }

    public String getShop_url() {

        return sharedPreferences.getString(MESSAGES.shop_url, "");

    }

    public String getShopDomain() {
        
        return sharedPreferences.getString(MESSAGES.shop_domain, "");

    }

    public String getProxy_url() {

        return sharedPreferences.getString(MESSAGES.proxy_url, "");

    }

    public String getURL(int RequestType) {


        String strURL = null;
        switch (RequestType) {

            case REQUEST_TYPE.PRODUCT_REQUEST:
                strURL = URL.PRODUCT_URL;
                break;

            case REQUEST_TYPE.PRODUCT_SEARCH_REQUEST:
                strURL = URL.PRODUCT_SEARCH_URL;
                break;

            case REQUEST_TYPE.ALL_PRODUCT_REQUEST:
                strURL = URL.PRODUCT_ALL_URL;
                break;

            case REQUEST_TYPE.SMART_COLLECTION_REQUEST:
                strURL = URL.SMART_COLLECTION_URL;
                break;

            case REQUEST_TYPE.CUSTOM_COLLECTION_REQUEST:
                strURL = URL.CUSTOM_COLLECTION_URL;
                break;

            case REQUEST_TYPE.POLICIES_REQUEST:
                strURL = URL.POLICIES_URL;
                break;

            case REQUEST_TYPE.ORDER_REQUEST:
                strURL = URL.ORDER_URL;
                break;

            case REQUEST_TYPE.TRANSACTION_REQUEST:
                strURL = URL.TRANSACTION_URL;
                break;

            case REQUEST_TYPE.LOGIN_REQUEST:
                strURL = URL.LOGIN_URL;
                break;

            case REQUEST_TYPE.SHOP_JSON_REQUEST:
                strURL = URL.SHOP_JSON_URL;
                break;

            case REQUEST_TYPE.PAGE_REQUEST:
                strURL = URL.PAGE_URL;
                break;

            // Returns the init path as is, without the https scheme or shop url.
            case REQUEST_TYPE.INIT_REQUEST:
                strURL = URL.INIT_URL;
                return strURL;

            case REQUEST_TYPE.ALL_CATEGORY_REQUEST:
                strURL = getProxy_url() + URL.ALL_CATEGORY_URL;
                break;

            case REQUEST_TYPE.CATEGORY_SUBCATEGORY_PRODUCTS_REQUEST:
                strURL = getProxy_url() + URL.CATEGORY_SUBCATEGORY_PRODUCTS_URL;
                break;

            case REQUEST_TYPE.FEATURED_PRODUCTS:
                strURL = getProxy_url() + URL.FEATURED_PRODUCT_URL;
                break;

            case REQUEST_TYPE.SINGLE_PRODUCT_REQUEST:
                strURL = URL.SINGLE_PRODUCT_URL;
                break;

            // The cart stock check reuses the all-products path.
            case REQUEST_TYPE.CART_OUTOFSTOCK_REQUEST:
                strURL = URL.PRODUCT_ALL_URL;
                break;

            case REQUEST_TYPE.HOME_PAGE_BANNERS_REQUEST:
                strURL = getProxy_url() + URL.HOME_PAGE_BANNERS_URL;
                break;
            case REQUEST_TYPE.PAGES_REQUEST:
                strURL = getProxy_url() + URL.PAGES_URL;
                break;
        }
        return "https://" + getShop_url() + strURL;

    }
}
