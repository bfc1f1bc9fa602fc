/*
 * Keeps store credentials, user identity and remote display settings in SharedPreferences, and
 * builds the relative API paths and the signed authorization header that requests use.
 * Credentials, store id and base URL live in the "zepo_basic_details" file, which the single
 * instance opens once. User and session data live in a separate "zepo_user_details" file that each
 * user method reopens. storeEcomm also writes display settings into the preferences file named
 * after the package. Most path builders embed the stored store id, and cart and order paths also
 * embed getUserID, which falls back to an anonymous id created on first use. The instance methods
 * rely on the static context and preferences that getInstance sets on its first call.
 */
package ecommerce.privaza.zepo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;

import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;

/**
 * This is common class used in all activity , manages zepo store info
 */
public class Utility {

    /**
     * Context captured on the first getInstance call; every later preference lookup and string
     * resource read goes through it.
     */
    private static Context myContext;
    private static Utility utility;
    /**
     * The ZEPO_BASIC_DETAILS preferences, opened once in getInstance and read by every credential
     * getter.
     */
    private static SharedPreferences sharedPreferences;
    /**
     * This key and the next three are used both as JSON field names in storeEcomm and as
     * preference keys; storeUrl is only read here, never written.
     */
    public static final String zepo_api_key = "zepo_api_key";
    public static final String zepo_api_secret = "zepo_api_secret";
    public static final String store_id = "store_id";
    private static final String baseUrl = "url";
    public static final String storeUrl = "storeUrl";



    /**
     * for shared preferences use, zepo instance
     */
    public static Utility getInstance(Context context) {

        // Only the first call sets the context and preferences; later calls return the same
        // instance and ignore their argument.
        if (utility == null) {
            myContext = context;
            utility = new Utility();
            sharedPreferences = myContext.getSharedPreferences(ZEPO_BASIC_DETAILS, Context.MODE_PRIVATE);
        }
        return utility;
    }

    /**
     * Check if zepo data is availabe
     * @return  true if data availabel
     */
    public boolean isEcomDataAvial() {
        // The getters return "" when a key is absent, so this is true only when key, secret and
        // store id are all stored and non-empty.
        return !TextUtils.isEmpty(getApi_key()) && !TextUtils.isEmpty(getApi_secret()) && !TextUtils.isEmpty(getStore_id());
    }

    /**
     * handles setting api keys
     */
    public void storeEcomm(JSONObject options) {
        try {
            // The display settings below go into this separate file named after the package, not
            // into ZEPO_BASIC_DETAILS.
            SharedPreferences.Editor defaultSp = myContext.getSharedPreferences(myContext.getPackageName(), Context.MODE_PRIVATE).edit();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // getString throws if any of these four fields is missing, which jumps to the outer
            // catch before commit, so the credentials are stored together or not at all, and
            // nothing after this step runs.
            editor.putString(zepo_api_key, options.getString(zepo_api_key));
            editor.putString(zepo_api_secret, options.getString(zepo_api_secret));
            editor.putString(store_id, options.getString(store_id));
            editor.putString(baseUrl, options.getString(baseUrl));

            editor.commit();
            // Runs only after the credentials are committed; the currency unit comes from a string
            // resource, not from the JSON.
            AppGlobals.settings.setCurrencyUnit(myContext.getString(StringResourceIds.my_currency_unit));

            // "settings" is optional; without it only the credentials and the currency unit are
            // stored.
            if (options.has("settings")) {
                JSONObject setttings = options.getJSONObject("settings");


                try {
                    // Inside each section the "show" flag is read with getBoolean, which throws if
                    // it is absent, while "limit" is read only when present.
                    if (setttings.has("home")) {
                        JSONObject home = setttings.getJSONObject("home");
                        if (home.has("banner")) {
                            JSONObject banner = home.getJSONObject("banner");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_show_banner_images_on_home), banner.getBoolean("show"));
                            if (banner.has("limit"))
                                defaultSp.putInt(myContext.getString(StringResourceIds.tag_banner_limit), banner.getInt("limit"));
                        }
                        if (home.has("promo")) {
                            JSONObject promo = home.getJSONObject("promo");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_show_promo_images_on_home), promo.getBoolean("show"));
                            if (promo.has("limit"))
                                defaultSp.putInt(myContext.getString(StringResourceIds.tag_promo_limit), promo.getInt("limit"));
                        }
                        if (home.has("featured_products")) {
                            JSONObject promo = home.getJSONObject("featured_products");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_featured_products), promo.getBoolean("show"));
                        }


                    }
                    if (setttings.has("category")) {
                        JSONObject categories = setttings.getJSONObject("category");
                        if (categories.has("banner")) {
                            JSONObject banner = categories.getJSONObject("banner");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_is_category_banner), banner.getBoolean("show"));
                        }
                        if (categories.has("collections")) {
                            JSONObject collections = categories.getJSONObject("collections");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_is_category), collections.getBoolean("show"));
                        }
                    }
                    if (setttings.has("account")) {
                        JSONObject account = setttings.getJSONObject("account");
                        if (account.has("my_account")) {
                            JSONObject my_account = account.getJSONObject("my_account");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_my_account_show), my_account.getBoolean("show"));
                        }
                        if (account.has("favourites")) {
                            JSONObject favourites = account.getJSONObject("favourites");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_favourites), favourites.getBoolean("show"));
                        }
                    }
                    // Each entry in this section stores both a label and a show flag, and both
                    // fields must be present.
                    if (setttings.has("overflow")) {
                        JSONObject pdp = setttings.getJSONObject("overflow");
                        if (pdp.has("contact_us")) {
                            JSONObject contact_us = pdp.getJSONObject("contact_us");
                            defaultSp.putString(myContext.getString(StringResourceIds.tag_showContactUs_title), contact_us.getString("label"));
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_showContactUs), contact_us.getBoolean("show"));
                        }
                        if (pdp.has("show_love")) {
                            JSONObject show_love = pdp.getJSONObject("show_love");
                            defaultSp.putString(myContext.getString(StringResourceIds.tag_show_love_title), show_love.getString("label"));
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_show_love), show_love.getBoolean("show"));
                        }
                        if (pdp.has("info")) {
                            JSONObject info = pdp.getJSONObject("info");
                            defaultSp.putString(myContext.getString(StringResourceIds.tag_info_title), info.getString("label"));
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_info), info.getBoolean("show"));
                        }
                        if (pdp.has("more")) {
                            JSONObject more = pdp.getJSONObject("more");
                            defaultSp.putString(myContext.getString(StringResourceIds.tag_more_title), more.getString("label"));
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_more), more.getBoolean("show"));
                        }
                    }
                    if (setttings.has("pdp")) {
                        JSONObject pdp = setttings.getJSONObject("pdp");
                        if (pdp.has("more_info")) {
                            JSONObject more_info = pdp.getJSONObject("more_info");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_moreInfoFromPDP), more_info.getBoolean("show"));
                        }
                        if (pdp.has("shipping_charges")) {
                            JSONObject shipping_charges = pdp.getJSONObject("shipping_charges");
                            defaultSp.putBoolean(myContext.getString(StringResourceIds.tag_displayShppingCharges), shipping_charges.getBoolean("show"));
                        }
                    }
                } catch (Exception ee) {
                    // The error is reported and execution falls through, so values put before the
                    // failing field are still committed below and values after it are skipped.
                    new ErrorReporter(myContext, ee, AppGlobals.settings.getAppId(), "", getClass().getSimpleName()).execute();
                }
                defaultSp.commit();
            }

        }catch (Exception e){}
    }

    public String getApi_secret() {
        return sharedPreferences.getString(zepo_api_secret, "");
    }

    /**
     * Falls back to a built-in test host when no base URL has been stored.
     */
    public String getBaseUrl() {
        return sharedPreferences.getString(baseUrl, "http://www.test.api.zepo.in/");
    }

    public String getApi_key() {
        return sharedPreferences.getString(zepo_api_key, "");
    }

    public String getStore_id() {
        return sharedPreferences.getString(store_id, "");
    }

    /**
     * Store-level paths need only the store id; with none stored this yields "/store//categories".
     */
    public String getURLCategories() {
        return "/store/" + getStore_id() + "/categories";
    }

    public String getURLNativeLogin() {
        return "/store/" + getStore_id() + "/users/signin";
    }

    /**
     * User-scoped paths call getUserID, which may create and persist an anonymous id as a side
     * effect when nobody is logged in.
     */
    public String getCartProducts() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/cart?cid=1";
    }

    public String getURLEmptyCart() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/cart/finish_cart_process";
    }

    public String getMergeAnynomousCart() {
        // Uses the anonymous id rather than getUserID, so it addresses the anonymous user's cart
        // even after a login ID is stored.
        return "/store/" + getStore_id() + "/user/" + getAnonymousUserId() + "/cart/merge?cid=1";
    }


    public String getAddToCartLogin() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/cart/update_product?cid=1";
    }
    public String getCouponSubURL(){
        return  "/store/" + getStore_id() + "/user/" + getUserID() +"/cart";
    }


    public String getRemoveFromCartSubUrl() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/cart/delete/";
    }

    public String getShipping_Addresses() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/shipping_addresses";
    }
    public String getBill_Addresses() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/cart/ship_bill_address";
    }


    public String getPagesList() {
        return "/store/" + getStore_id() + "/pages";
    }

    public String getStoreUrl() {
        return sharedPreferences.getString(storeUrl, "");
    }

    public String getAllCountryList() {
        return "/store/" + getStore_id() + "/settings/shipping/countries";
    }

    /**
     * The country code is inserted as given, without URL encoding.
     */
    public String getAllStatesList(String countryCode) {

        return "/store/" + getStore_id() + "/settings/shipping/countries/" + countryCode + "/states";
    }

    public String getAllCities() {

        return "/store/" + getStore_id() + "/settings/shipping/cities";
    }

    public String getPincodes(){
        return  "/store/" +getStore_id() +"/settings/shipping/pincodes";
    }

    public String getURLNativeSignUp() {
        return "/store/" + getStore_id() + "/users/signup";
    }

    public String getURLPlaceOrder() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/order";
    }

    public String getURLPaymentOptions() {
        return "/store/" + getStore_id() + "/settings/paymentOptions";
    }

    public String getURLProductSync() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/cart/sync";
    }

    public String getURLValidateProduct() {
        return "/store/" + getStore_id() + "/user/" + getUserID() + "/cart/validate";
    }

    public String getURLProductList(String categoryId) {
        // A null or empty categoryId selects the store-wide list; "12" gives "/store/<store
        // id>/categories/12/products".
        if (!TextUtils.isEmpty(categoryId))
            return "/store/" + getStore_id() + "/categories/" + categoryId + "/products";
        else
            return "/store/" + getStore_id() + "/products";
    }
   public String getURLSearch() {
      return "/store/" + getStore_id() + "/products/search";
   }
    public String getTopBanner(){
        return "/store/" + getStore_id();
    }



    /**
     * The header is "ZEPO <api key>:" followed by the signature; if signing throws, the header is
     * still returned with nothing after the colon.
     */
    public String getAuthorization(String path, String date) {

        String authorization = "ZEPO " + getApi_key() + ":";


        try {
            // The signed text is the path, a newline and the date, URL-encoded before hashing; for
            // example "/a" and "D" become "%2Fa%0AD".
            String t = path +
                    "\n" +
                    date;
            t = URLEncoder.encode(t, "UTF-8");
            // hash_hmac returns lowercase hex, 40 characters for HmacSHA1, and the bytes of that
            // hex text are what get Base64-encoded, giving 56 characters rather than an encoding
            // of the raw digest.
            String hash = hash_hmac("HmacSHA1", t, getApi_secret());
            String createdHashHex = Base64.encodeToString(hash.getBytes(), Base64.NO_WRAP);
            authorization = authorization + createdHashHex;

        } catch (Exception e) {
            Log.i("", "sdfs r" + e.getLocalizedMessage());
        }
        return authorization;
    }

    /**
     * Returns "" when the algorithm is unavailable or the key is rejected, since the exception is
     * only logged.
     */
    private String hash_hmac(String algorithm, String data, String key) {

        Mac sha256_HMAC;
        String hash ="";
        try{
            // The algorithm comes from the caller; getAuthorization passes HmacSHA1.
            sha256_HMAC = Mac.getInstance(algorithm);

            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), algorithm);

            sha256_HMAC.init(secretKey);

            // key.getBytes() and data.getBytes() use the platform default charset, which is UTF-8
            // on Android.
            hash = bytesToHex(sha256_HMAC.doFinal(data.getBytes()));
        }catch (Exception e){

            Log.v("TAG", "Exception ["+e.getMessage()+"]", e);
        }
        return hash;
    }
    final private static char[] hexArray = "0123456789abcdef".toCharArray();
    /**
     * Emits two lowercase hex characters per byte, high nibble first; a byte of -1 becomes "ff"
     * and 0x1A becomes "1a".
     */
    private String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF undoes sign extension, so negative bytes map to 128–255 and both
            // nibble indexes stay within 0–15.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Overwrites the seven profile fields; the ID stored here is what IsUserLoggedIn and getUserID
     * check, and the anonymous id and result code are left in place.
     */
    public void storeUserDetails(String id, String createdAt, String email, String status, String storeId, String userType,String createdString) {
        SharedPreferences sharedPref =myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sharedPref.edit();
        spe.putString(ID,id);
        spe.putString(CREATEDAT,createdAt);
        spe.putString(EMAIL,email);
        spe.putString(STATUS,status);
        spe.putString(STOREID,storeId);
        spe.putString(USERTYPE,userType);
        spe.putString(CREATEDATASSTRING,createdString);
        spe.commit();
    }
    public static final String ZEPO_USER_DETAILS="zepo_user_details";
    public static final String ZEPO_BASIC_DETAILS="zepo_basic_details";

    public static final String ID="ID";
    public static final String CREATEDAT="CREATEDAT";
    public static final String EMAIL="EMAIL";
    public static final String STATUS="STATUS";
    public static final String STOREID="STOREID";
    public static final String USERTYPE="USERTYPE";
    public static final String CREATEDATASSTRING="CREATEDATASSTRING";

    /**
     * Clears the whole user file, including the anonymous id and the result code, so the next
     * getAnonymousUserId call generates a fresh id.
     */
    public void logoutLocally() {
        SharedPreferences sharedPref =myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sharedPref.edit();
        spe.clear();
        spe.commit();
    }

    /**
     * True only when the ID key exists and holds a non-empty value.
     */
    public boolean IsUserLoggedIn() {
        SharedPreferences sharedPref =myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        boolean flag=false;
        if(sharedPref.contains(ID)){
            String id=sharedPref.getString(ID, "");
            String email=sharedPref.getString(EMAIL,"");
            if(!TextUtils.isEmpty(id)) flag=true;
        }
        return flag;
    }

    /**
     * Returns the stored ID whenever the key exists, even if it is empty; otherwise returns the
     * anonymous id, which is generated on first use.
     */
    public String getUserID() {
        String toRet="";
        SharedPreferences sharedPref =myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        if(sharedPref.contains(ID)){
            toRet=sharedPref.getString(ID, "");
        }else {
            toRet=getAnonymousUserId();
        }
        return toRet;
    }
    /**
     * Has the same effect as logoutLocally: it clears the whole user file.
     */
    public void storeUserLogout() {
        SharedPreferences sharedPref = myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sharedPref.edit();
        spe.clear();
        spe.commit();
    }


    public static final String ANONYMOUS_USER_ID = "ANONYMOUS_USER_ID";

    /**
     * Returns its argument so that getAnonymousUserId can store and return the new id in one step.
     */
    public String storeAnonymousUserId(String data) {
        SharedPreferences sharedPref = myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sharedPref.edit();
        spe.putString(ANONYMOUS_USER_ID, data);
        spe.commit();
        return data;
    }

    public static final String RESULTCODE="RESULTCODE";

    public void storeResultCode(String data) {
        SharedPreferences sharedPref = myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sharedPref.edit();
        spe.putString(RESULTCODE, data);
        spe.commit();
    }
    /**
     * Returns "" when no result code has been stored.
     */
    public String getResultCode() {
        String res="";
        SharedPreferences sharedPref = myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        if(sharedPref.contains(RESULTCODE))
            res=sharedPref.getString(RESULTCODE, "");
        return res;
    }



    /**
     * The first call without a stored id generates a 9-character random string, logs it and
     * persists it; later calls return the same id until the user file is cleared.
     */
    public String getAnonymousUserId() {
        SharedPreferences sharedPref = myContext.getSharedPreferences(ZEPO_USER_DETAILS, Context.MODE_PRIVATE);
        String data = "";
        if (sharedPref.contains(ANONYMOUS_USER_ID)) {
            data = sharedPref.getString(ANONYMOUS_USER_ID, "");
        } else {
            String generatedId = PlobalFunctions.getInstance(myContext).generateRandomString(9);
            Log.d("appdebug","Created Anynomous Id \n "+generatedId);
            data = storeAnonymousUserId(generatedId);
        }

        return data;
    }

    public static final String SHOP_RESPONSE = "SHOP_RESPONSE";

}
