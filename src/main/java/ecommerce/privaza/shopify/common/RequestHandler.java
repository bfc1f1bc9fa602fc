/*
 * Routes requests from the app's screens, received as Android Messages, to handlers chosen by
 * Message.what, and answers each one through the caller's replyTo Messenger. A handler either
 * replies at once from the package-named SharedPreferences, the local CartDatabase and the shared
 * AppState, or builds an API task with the reply Messenger so that the task answers later. Replies
 * are Messages whose Bundle carries a REQUEST_STATUS boolean and usually a TAG value. Boolean
 * preference flags, which default to true when absent, can switch off several codes; a
 * switched-off code gets a failed reply. The init and list requests fill AppState's cart and wish
 * list from the database, and the order detail and checkout handlers read that state.
 */
package ecommerce.privaza.shopify.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.db.CartDatabase;
import ecommerce.privaza.shopify.api.CartListTask;
import ecommerce.privaza.shopify.api.CategoryTask;
import ecommerce.privaza.shopify.api.SmartCollectionTask;
import ecommerce.privaza.shopify.api.ProductListLoader;
import ecommerce.privaza.shopify.api.HomeBannerLoader;
import ecommerce.privaza.shopify.api.PageLoader;
import ecommerce.privaza.shopify.api.PoliciesHandler;
import ecommerce.privaza.shopify.api.ShopInfoHandler;
import ecommerce.privaza.shopify.api.CollectionWithCategoryTask;
import ecommerce.privaza.shopify.api.TransactionTask;
import ecommerce.privaza.shopify.api.WishListTask;
import ecommerce.privaza.shopify.api.ProductListHandler;
import ecommerce.privaza.shopify.api.SingleProductHandler;
import ecommerce.privaza.shopify.api.OrderSubmitter;
import ecommerce.privaza.shopify.api.CustomCollectionWithCategoryTask;
import ecommerce.privaza.shopify.api.CustomCollectionTask;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.ProductHolder;

/**
 * Keeps no per-request data in fields. Everything a handler needs comes from the incoming Message,
 * from preferences or the database, or from the AppState singleton, so one instance can serve any
 * sequence of requests.
 */
public class RequestHandler implements Config {
    /**
     * Used to read the preferences file named after the package, to resolve the StringIds
     * resources that serve as Bundle keys and values, and as the context passed to every task,
     * database and ErrorReporter.
     */
    private Context mContext = null;
    /**
     * Shared in-memory state from AppState.getInstance. Its bookmarks hold cart Orders and its
     * modules hold wish list ProductHolders, and the cart, wish list, banner, product list and
     * logout handlers all read or change it.
     */
    private AppState appDataHandler;

    /**
     * Stores the context before resolving AppState from it, because getInstance needs the context
     * to build or return the shared instance.
     */
    public RequestHandler(Context ctx) {
        this.mContext = ctx;
        appDataHandler = AppState.getInstance(this.mContext);
    }


    /**
     * Dispatches on msg.what and returns true only when a case reaches the break and the final
     * return. Cases that end in return false, and any unknown code, yield false, even though
     * several of them have already started work or sent a reply. Every handler replies through
     * msg.replyTo, so callers must set it.
     */
    public boolean sendRequest(Message msg) {
        // Read once per call. Each gated case below checks one boolean flag with a default of
        // true, so the feature stays on until something stores false under that key.
        SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        switch (msg.what) {
            case 6:
                _handleAllProductRequest(msg);
                break;
            case 5:
                _handleProductRequest(msg);
                break;
            case 7:
                _handleProductSearchRequest(msg);
                break;
            case 8:
                _handleNativeLoginRequest(msg);
                break;
            case 9:
                _handleCartRequest(msg);
                break;
            case 10:
                // When the favourites flag is false the database is not touched, and the caller
                // gets a reply with the same code 10 and REQUEST_STATUS false.
                if (  sharedPref.getBoolean(mContext.getString(StringIds.tag_favourites),true)){
                    _handleWishListRequest(msg);
                }else{

                    // The reply is a fresh Message with arg1 and arg2 set to zero and a Bundle
                    // that holds only the failed status. The gated cases below use the same
                    // pattern.
                    Message msgAppRequest = Message.obtain(null, 10, 0, 0);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);
                    try {
                        // A RemoteException here means the caller's Messenger is no longer
                        // reachable. It is reported through ErrorReporter and the switch goes on
                        // as normal.
                        msg.replyTo.send(msgAppRequest);
                    } catch (RemoteException e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                "", getClass().getSimpleName()).execute();
                    }
                }

                break;
            case 11:
                if (  sharedPref.getBoolean(mContext.getString(StringIds.tag_info),true)){
                    _handlePagesRequest(msg);
                }else{
                    Message msgAppRequest = Message.obtain(null, 11, 0, 0);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);
                    try {
                        msg.replyTo.send(msgAppRequest);
                    } catch (RemoteException e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                "", getClass().getSimpleName()).execute();
                    }
                }
                // Whether or not pages were served, the incoming message is rewritten to what 9
                // and passed to the shop info request. The caller's Message object is changed in
                // place, and a shop request follows every code 11.
                msg.what = 9;
                _handleShopRequest(msg);
                break;
            case 38:
                if (  sharedPref.getBoolean(mContext.getString(StringIds.tag_more),true)){
                    _handlePolicyRequest(msg);
                }else {
                    Message msgAppRequest = Message.obtain(null, 38, 0, 0);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);
                    try {
                        msg.replyTo.send(msgAppRequest);
                    } catch (RemoteException e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                "", getClass().getSimpleName()).execute();
                    }
                }
                // As with code 11, a shop info request always follows the policy handling, and the
                // incoming Message's what is overwritten to 9 first.
                msg.what = 9;
                _handleShopRequest(msg);
                break;
            case 12:
                _handleGetSortingListRequest(msg);
                break;

            case 13:
                _handleSortedListRequest(msg);
                break;
            case 14:
                // Sets the library flags, loads the cart and wish list from the database into
                // AppState, and then replies with success.
                initLibData(msg);
                break;
            case 15:
                if (  sharedPref.getBoolean(mContext.getString(StringIds.tag_my_account_show),true)){
                    _handleMyAccountsRequest(msg);
                }else {
                    Message msgAppRequest = Message.obtain(null, 15, 0, 0);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);

                    try {
                        msg.replyTo.send(msgAppRequest);
                    } catch (RemoteException e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                "", getClass().getSimpleName()).execute();
                    }
                }

                break;
            case 16:
                _handleCheckoutRequest(msg);
                break;
            case 17:
                _handleTrackOrderRequest(msg);
                break;
            case 18:
                if (  sharedPref.getBoolean(mContext.getString(StringIds.tag_featured_products),true)){
                    _handleHomeProductRequest(msg);
                }else {
                    Message msgAppRequest = Message.obtain(null, 18,
                            0, 0);

                    Bundle b = new Bundle();
                    // Unlike the other disabled replies, this one also sets the status string to
                    // no_api_call, so the receiver can tell that no product request was made.
                    b.putString(mContext.getString(StringIds.status), "no_api_call");
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);

                    try {
                        msg.replyTo.send(msgAppRequest);
                    } catch (RemoteException e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                "", getClass().getSimpleName());
                    }
                }
                // Code 18 returns false whether the home products were requested or the disabled
                // reply was sent.
                return false;
            case 2:
                _handleBannerDataRequest(msg);
                break;
            case 3:
                _handleCustomCollectionRequest(msg);
                break;
            case 39:
                // Code 39 goes to the Message overload, which always starts a
                // CustomCollectionTask. The overload that takes an int code and skips the task
                // when featured posts exist is not used here.
                _handleCustomCollectionWithCategoryRequest(msg);
                return false;
            case 40:
                    _handleSmartCollectionWithCategoryRequest(msg);
                return false;
            case 4:
               // The category flag decides between starting a CategoryTask and sending a failed
               // reply with code 4.
               if ( sharedPref.getBoolean(mContext.getString(StringIds.tag_is_category),true) ){
                   _handleCategoryResponse(msg);
               }else {
                   Message msgAppRequest = Message.obtain(null, 4);

                   Bundle b = new Bundle();
                   b.putBoolean("REQUEST_STATUS", false);
                   msgAppRequest.setData(b);
                   try {
                       msg.replyTo.send(msgAppRequest);
                   } catch (RemoteException e) {
                       new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),"", getClass().getSimpleName());
                   }
               }

                break;
            case 19:
                // Category top banners are gated as well, but the handler behind the flag also
                // replies only with a failed status, so the flag does not change the outcome.
                if ( sharedPref.getBoolean(mContext.getString(StringIds.tag_is_category_banner),true) ){
                    _handleCategoryTopBannerRequest(msg);
                }else{
                    Message msgAppRequest = Message.obtain(null, 19, 0, 0);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);
                    try {
                        msg.replyTo.send(msgAppRequest);
                    } catch (RemoteException e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),"", getClass().getSimpleName()).execute();
                    }
                }

                break;
            case 36:
                _handleCartOutOfStockRequest(msg);
                return false;
            case 34:
                _handleConfigRequest(msg);
                break;
            case 21:
               // When the contact-us flag is on, the handler answers from the cached shop
               // response, or starts a shop request if nothing is cached.
               if (  sharedPref.getBoolean(mContext.getString(StringIds.tag_showContactUs),true)){
                    handleContactUsRequest(msg);
                }else {
                    Message msgAppRequest = Message.obtain(null, 21, 0, 0);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);

                    try {
                        msg.replyTo.send(msgAppRequest);
                    } catch (RemoteException e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),"", getClass().getSimpleName()).execute();
                    }
                }
                break;
            case 27:
                handleOrderDetailRequest(msg);
                break;

            case 32:
                // Codes 32, 28, 29 and 42 are answered synchronously from preferences or fixed
                // values, yet each returns false to the caller of sendRequest.
                _handleConfigShippingChargeRequest(msg);
                return false;
            case 28:
                _handlePaymentSuccessRequest(msg);
                return false;
            case 29:
                _handleProductTitleRequest(msg);
                return false;
            case 42:
                _handlePDPDescriptionRequest(msg);
                return false;
            case 24:
                _handlePreviewLogoutRequest(msg);
                break;
            // Unrecognised codes send no reply and return false, so the caller's handler never
            // hears back for them.
            default:
                return false;
        }

        // Reached only through a break, which means the code matched a case whose path here does
        // not return false.
        return true;
    }

    /**
     * Answers every request with its own code and REQUEST_STATUS false, with no network call and
     * no use of the request data.
     */
    private void _handleCustomCollectionRequest(Message msg) {
        try {
            Message msgAppRequest = Message.obtain(null, msg.what);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", false);
            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, "shopify",
            "", getClass().getSimpleName());
        }
    }


    /**
     * Decides whether home banners still need loading, based on the promo and banner flags and on
     * what AppState already holds.
     */
    private void _handleBannerDataRequest(Message msg) {

        SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);

        // Both flags default to true. A false promo flag stops the recent-posts list from
        // requiring a load, and a false banner flag does the same for featured posts.
        boolean isPromoRequired = sharedPref.getBoolean(mContext.getString(StringIds.tag_show_promo_images_on_home),true);
        boolean isBannerRequired = sharedPref.getBoolean(mContext.getString(StringIds.tag_show_banner_images_on_home),true);

        // Banners are only loaded when a required list is still empty
        if ((appDataHandler.getRecentPosts().size() >= 1 || !isPromoRequired)
                && (!isBannerRequired || AppState.getFeaturedPosts().size() >= 1)) {
            // This branch runs when every required list already has entries. For example, with
            // promo required and one recent post, and banners not required, nothing is fetched and
            // the caller gets REQUEST_STATUS false.
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", false);

            Message msgAppRequest = Message.obtain(null, msg.what);
            msgAppRequest.setData(b);
            try {
                msg.replyTo.send(msgAppRequest);
            } catch (RemoteException e1) {
                new ErrorReporter(mContext, e1, AppGlobals.settings.getAppPrivateName(),"", getClass().getSimpleName()).execute();
            }
        } else {
            // HomeBannerLoader receives the original code and reply Messenger, so its eventual
            // reply reaches the same receiver under the same what.
            new HomeBannerLoader(msg.what, msg.replyTo, mContext).sendRequest();
        }

    }


    /**
     * Expects the product ids as a string list under the list key. If the Bundle is missing, the
     * resulting exception is caught and reported and no reply is sent.
     */
    private void _handleCartOutOfStockRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            ArrayList<String> productIds = bundle.getStringArrayList(mContext.getString(StringIds.list));
            new CartListTask(msg.what, msg.replyTo, mContext, productIds).sendRequest();
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    private void _handleCategoryResponse(Message msg) {

        // Starts the category API task with the caller's code and Messenger. No reply is sent from
        // here.
        new CategoryTask(msg.what, msg.replyTo, mContext).sendRequest();
    }


    /*
    Replies with the configuration flags of the screen named by the request tag.
     */
    private void _handleConfigRequest(Message msg) {
        // Every branch sends at most one reply, with TAG set to the config string. A null TAG
        // value throws inside the try and is reported, and nothing is sent back.
        try {
            Bundle data = msg.getData();
            // A request without a TAG key gets no reply at all.
            if (data != null && data.containsKey("TAG")) {
                String tag = data.getString("TAG");
                // This check stands alone rather than opening the else-if chain, so after a cart
                // order details reply the tag is still compared against product, more page, cart,
                // category and search.
                if (tag.equals(mContext.getResources().getString(StringIds.cart_order_details))) {
                    Message msgAppRequest = Message.obtain(null, msg.what);
                    Bundle b = new Bundle();
                    b.putString("TAG", mContext.getString(StringIds.config));
                    b.putBoolean("REQUEST_STATUS", true);
                    // For cart order details, both the order details flag and the filter flag are
                    // sent as false.
                    b.putBoolean(mContext.getResources().getString(StringIds.cart_order_details), false);
                    b.putBoolean(mContext.getResources().getString(StringIds.filter), false);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                }
                // The product screen gets only filter set to false.
                if (tag.equals(mContext.getResources().getString(StringIds.product))) {
                    Message msgAppRequest = Message.obtain(null, msg.what);
                    Bundle b = new Bundle();
                    b.putString("TAG", mContext.getString(StringIds.config));
                    b.putBoolean("REQUEST_STATUS", true);
                    b.putBoolean(mContext.getResources().getString(StringIds.filter), false);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                } else if (tag.equals(mContext.getResources().getString(StringIds.more_page))) {
                    Message msgAppRequest = Message.obtain(null, msg.what);
                    Bundle b = new Bundle();
                    b.putString("TAG", mContext.getString(StringIds.config));

                    SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(),
                            Context.MODE_PRIVATE);

                    boolean show_contact_us = sharedPref.getBoolean(mContext.getString(StringIds.tag_showContactUs),true);
                    boolean show_love = sharedPref.getBoolean(mContext.getString(StringIds.tag_show_love),true);

                    b.putBoolean(mContext.getString(StringIds.is_show_your_love),show_love);


                    // Each title defaults to an empty string when absent and is forwarded only
                    // when it holds real text.
                    String more_page_changed_title = sharedPref.getString(mContext.getString(StringIds.tag_more_title),"");
                    String info_changed_title = sharedPref.getString(mContext.getString(StringIds.tag_info_title),"");
                    String show_love_changed = sharedPref.getString(mContext.getString(StringIds.tag_show_love_title),"");
                    String contact_us_changed = sharedPref.getString(mContext.getString(StringIds.tag_showContactUs_title),"");

                    // A stored value is skipped when it is empty or is the literal text null in
                    // any case, so NULL or Null stored from a JSON field is never sent as a title.
                    if (more_page_changed_title != null && !more_page_changed_title.equalsIgnoreCase("null")
                            && !TextUtils.isEmpty(more_page_changed_title)){
                        b.putString(mContext.getString(StringIds.tag_more_title), more_page_changed_title);
                    }

                    if (info_changed_title != null && !info_changed_title.equalsIgnoreCase("null")
                            && !TextUtils.isEmpty(info_changed_title)){
                        b.putString(mContext.getString(StringIds.tag_info_title),info_changed_title);
                    }

                    if (show_love_changed != null && !show_love_changed.equalsIgnoreCase("null")
                            && !TextUtils.isEmpty(show_love_changed)){
                        b.putString(mContext.getString(StringIds.tag_show_love_title),show_love_changed);
                    }

                    if (contact_us_changed != null && !contact_us_changed.equalsIgnoreCase("null")
                            && !TextUtils.isEmpty(contact_us_changed)){
                        b.putString(mContext.getString(StringIds.tag_showContactUs_title),contact_us_changed);
                    }

                    // Added after the titles, so the Bundle always holds this flag even when no
                    // custom titles are present.
                    b.putBoolean(mContext.getString(StringIds.is_contact_us),show_contact_us);

                    b.putBoolean("REQUEST_STATUS", true);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                } else if (tag.equals(mContext.getResources().getString(StringIds.cart))) {
                    Message msgAppRequest = Message.obtain(null, msg.what);
                    Bundle b = new Bundle();
                    b.putString("TAG", mContext.getString(StringIds.config));
                    b.putBoolean("REQUEST_STATUS", true);
                    // The cart screen gets the coupon flag set to false.
                    b.putBoolean(mContext.getResources().getString(StringIds.coupon), false);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                } else if (tag.equals(mContext.getResources().getString(StringIds.category))) {
                    Message msgAppRequest = Message.obtain(null, msg.what);
                    Bundle b = new Bundle();
                    b.putString("TAG", mContext.getString(StringIds.config));
                    SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(),
                            Context.MODE_PRIVATE);
                    // The pagination flag defaults to true. Category and search build the same
                    // reply from it.
                    boolean isPagentionRequired= sharedPref.getBoolean(mContext.getString(StringIds.tag_pagination),true);

                    b.putBoolean(mContext.getString(StringIds.is_pagination),isPagentionRequired);
                    b.putBoolean("REQUEST_STATUS", true);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                } else if (tag.equals(mContext.getResources().getString(StringIds.search))) {
                    Message msgAppRequest = Message.obtain(null, msg.what);
                    Bundle b = new Bundle();
                    b.putString("TAG", mContext.getString(StringIds.config));
                    SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(),
                            Context.MODE_PRIVATE);
                    boolean isPaginationRequired = sharedPref.getBoolean(mContext.getString(StringIds.tag_pagination),true);


                    b.putBoolean(mContext.getString(StringIds.is_pagination),isPaginationRequired);
                    b.putBoolean("REQUEST_STATUS", true);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sends the shipping-charge and more-section flags as a JSON string under the config key
     * rather than as Bundle booleans.
     */
    private void _handleConfigShippingChargeRequest(Message msg) {
        try {

            Message msgAppRequest = Message.obtain(null, msg.what);

            Bundle b = new Bundle();
            JSONObject retData = new JSONObject();
            b.putBoolean("REQUEST_STATUS", true);

            SharedPreferences pref = mContext.getSharedPreferences(mContext.getPackageName(),
                    Context.MODE_PRIVATE);

            // Both flags default to true, so with empty preferences the JSON sets both keys to
            // true.
            boolean is_show_shipping_charges = pref.getBoolean(mContext.getString(StringIds.tag_displayShppingCharges), true);
            boolean is_more_section_on = pref.getBoolean(mContext.getString(StringIds.tag_moreInfoFromPDP), true);

            retData.put(mContext.getString(StringIds.shipping_charge), is_show_shipping_charges);
            retData.put(mContext.getString(StringIds.is_more_section), is_more_section_on);

            b.putString(mContext.getString(StringIds.config), retData.toString());

            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Always replies with success and a fixed JSON message: order tracking off, a placed-order
     * message, and the thank-you resource as title. The request data is not read.
     */
    private void _handlePaymentSuccessRequest(Message msg) {

        Bundle data = msg.getData();

        try {
            Message msgAppRequest = Message.obtain(null, msg.what);

            Bundle b = new Bundle();
            JSONObject retData = new JSONObject();
            b.putBoolean("REQUEST_STATUS", true);
            b.putString("TAG",mContext.getString(StringIds.config));

            // The JSON is serialised into the Bundle as a string, so the receiver has to parse it
            // back.
            retData.put(mContext.getString(StringIds.track_order_status), false);
            retData.put(mContext.getString(StringIds.message), "Order Placed Successfully..");
            retData.put(mContext.getString(StringIds.title), mContext.getString(StringIds.thank_you));

            b.putString(mContext.getString(StringIds.config), retData.toString());

            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Picks the product list heading: a label stored by the user wins, and otherwise one of two
     * resource strings is chosen by AppState's has-more flag.
     */
    private void _handleProductTitleRequest(Message msg) {
        try {
            Message msgAppRequest = Message.obtain(null, msg.what);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", true);

            b.putString("TAG", mContext.getString(StringIds.config));

            JSONObject retData = new JSONObject();
            // The product list title flag is always true in this reply. Only the message text
            // varies.
            retData.put(mContext.getString(StringIds.product_list_title), true);

            String labelByUser = mContext.getSharedPreferences(mContext.getPackageName(),
                    Context.MODE_PRIVATE).getString(mContext.getString(StringIds.tag_feature_product_label),"");

            // An absent preference yields an empty string, which counts as no user label.
            if (labelByUser.equalsIgnoreCase("")) {
                // When has-more is true, one resource title is used and the other one otherwise.
                // The same flag chooses between the two product list request styles in the home
                // product handler.
                if(appDataHandler.isHasMore()){
                    retData.put(mContext.getString(StringIds.message), mContext.getString(StringIds.product_list_title_shoppify));
                } else {
                    retData.put(mContext.getString(StringIds.message), mContext.getString(StringIds.product_list_title_zeppo));
                }
            }else {
                retData.put(mContext.getString(StringIds.message), labelByUser);
            }


            b.putString(mContext.getString(StringIds.config), retData.toString());

            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Sends the cart sub total and discount rows to the order detail screen.
     */
    private void handleOrderDetailRequest(Message msg) {

        // The reply always goes out as code 27, even when it is called from the cart update and
        // delete paths, whose own replies were code 9.
        try {
            Bundle data = msg.getData();
            if (data != null) {
                // The list Message is built before the totals because it is sent with the incoming
                // Bundle, changed in place, and not with a new one.
                Message msgAppRequest = Message.obtain(null, 27);
                String tag = data.getString("TAG");
                // Totals come from AppState's bookmarks, so they reflect the cart as last loaded
                // or changed in memory, not a fresh database read.
                ArrayList<Order> cartItems = appDataHandler.getBookmarks();
                ArrayList<Rating> rateList = new ArrayList<Rating>();
                rateList.clear();
                Rating rate;
                rate = new Rating();
                Rating ratingDisocunt = new Rating();
                // Two rows are sent: a verified sub total row and an unverified discount row.
                // Their scores are filled in below.
                rate.setComment(mContext.getString(StringIds.sub_total));
                ratingDisocunt.setComment(mContext.getString(StringIds.discount));
                ratingDisocunt.setVerified(false);
                rate.setVerified(true);

                try {
                    // An empty or null cart scores both rows as zero and still replies with
                    // success.
                    if (cartItems != null && cartItems.size() > 0) {
                        float total = 0;
                        float total2 = 0;
                        for (int i = 0; i < cartItems.size(); i++) {
                            // Each item is summed inside its own try, so an item whose offer
                            // lookup throws is reported and left out while the others still count.
                            try {
                                Order item = cartItems.get(i);
                                // The offer used is the one at the index stored in the Order's
                                // quantity field, and its amounts are multiplied by the Order's
                                // status value.
                                float priceval2 = item.getProduct().getImages().get(item.getQuantity()).getDiscountRate();
                                total2 = total2 + priceval2 * (item.getStatus());
                                float priceval = item.getProduct().getImages().get(item.getQuantity()).getPrice();

                                // An offer with a price of zero or below adds its discount rate
                                // instead, so it adds the same amount to both totals and never
                                // produces a discount.
                                if (priceval > 0.0) {
                                    total = total + priceval * (item.getStatus());
                                } else {
                                    total = total + priceval2 * (item.getStatus());
                                }
                            } catch (Exception e) {
                                data.putBoolean("REQUEST_STATUS", false);
                                e.printStackTrace();
                                new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                        "", getClass().getSimpleName()).execute();
                            }
                        }

                        float discount = 0;

                        // With total 120 and total2 90, the sub total row scores 120 and the
                        // discount scores 30. With total 80 and total2 100, the sub total scores
                        // 100 and the discount scores 0.
                        if (total > total2) {
                            discount = total - total2;
                        }

                        if (total > total2) {
                            rate.setScore(total);
                        } else {
                            rate.setScore(total2);
                        }
                        ratingDisocunt.setScore(discount);
                    } else {
                        rate.setScore(0);
                        ratingDisocunt.setScore(0);
                    }
                    rateList.add(rate);
                    rateList.add(ratingDisocunt);
                    // The rows go into the caller's own Bundle under the list key, TAG is replaced
                    // by the list string, and that same Bundle becomes the reply's data.
                    data.putSerializable(mContext.getString(StringIds.list), rateList);
                    data.putString("TAG", mContext.getString(StringIds.list));
                    data.putBoolean("REQUEST_STATUS", true);
                    msgAppRequest.setData(data);
                    msg.replyTo.send(msgAppRequest);
                } catch (Exception e) {
                    new ErrorReporter(mContext,
                            e, AppGlobals.settings.getAppPrivateName(),
                            "", getClass().getSimpleName()).execute();
                }
            } else {
                // A request without data gets a failed reply that uses the incoming what rather
                // than 27.
                Message msgAppRequest = Message.obtain(null, msg.what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                msgAppRequest.setData(b);
                msg.replyTo.send(msgAppRequest);
            }
        } catch (Exception e) {
            new ErrorReporter(mContext,
                    e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Builds the contact details from the cached shop response, or requests the shop info when none is cached.
     */
    private void handleContactUsRequest(Message msg) {
        try {

            SharedPreferences shopStorePreference =  mContext.getSharedPreferences(mContext.getPackageName()
                    , Context.MODE_PRIVATE);
            // Reads the shop JSON cached under SHOP_RESPONSE. An empty cache sends the request on
            // to the shop info task instead of replying here.
            String shopResponse = shopStorePreference.getString("SHOP_RESPONSE", "");

            if (!TextUtils.isEmpty(shopResponse)) {

                Message msgAppRequest = Message.obtain(null, msg.what);
                String phone = "";
                String address = "";
                Bundle b = new Bundle();
                try {
                    // Expects a top-level shop object. A missing object or malformed JSON falls
                    // into the inner catch, which still sends a reply with REQUEST_STATUS false.
                    JSONObject resObj = new JSONObject(shopResponse);
                    JSONObject shopObj = resObj.getJSONObject("shop");
                    if (!shopObj.isNull("phone")) {
                        phone = shopObj.getString("phone");
                    }
                    if (!shopObj.isNull("address1")) {
                        address = shopObj.getString("address1");
                    }
                    if (!shopObj.isNull("city")) {
                        // Address parts are joined with HTML line breaks. For example, address1 "1
                        // Main St", city "Springfield", zip "12345" and no other parts give "1
                        // Main St<br>Springfield 12345". With no address1, the text starts with
                        // the break.
                        address = address + "<br>" + shopObj.getString("city");
                    }
                    if (!shopObj.isNull("zip")) {
                        address = address + " " + shopObj.getString("zip");
                    }
                    if (!shopObj.isNull("province")) {
                        address = address + "<br>" + shopObj.getString("province");
                    }
                    if (!shopObj.isNull("country_name")) {
                        address = address + "<br>" + shopObj.getString("country_name");
                    }

                    JSONObject retData = new JSONObject();

                    if (!TextUtils.isEmpty(address)) {
                        // Address and phone are added only when non-empty, so a shop with neither
                        // yields an empty JSON object that still counts as success.
                        retData.put(mContext.getResources().getString(StringIds.contact_address), address);
                    }

                    if (!TextUtils.isEmpty(phone)) {
                        retData.put(mContext.getResources().getString(StringIds.contact_number), phone);
                    }

                    b.putBoolean("REQUEST_STATUS", true);
                    // The contact JSON goes under TAG as a string, not under a dedicated key.
                    b.putString("TAG", retData.toString());

                } catch (Exception e) {
                    b.putBoolean("REQUEST_STATUS", false);
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                            "", getClass().getSimpleName()).execute();
                }
                msgAppRequest.setData(b);
                msg.replyTo.send(msgAppRequest);
            } else {
                // ShopInfoHandler sends any reply itself, so this path sends nothing directly.
                this._handleShopRequest(msg);
            }

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Starts the smart collection task only when AppState has no featured posts yet, so repeated
     * calls after the first successful load do nothing.
     */
    public void _handleSmartCollectionWithCategoryRequest( int msg, Messenger replyTo , boolean reload) {
        if (AppState.getFeaturedPosts().size() < 1){
            new CollectionWithCategoryTask(msg,replyTo,mContext,reload).sendRequest();
        }
    }

    /**
     * Same guard as the smart collection overload above, but it starts the
     * custom-collection-with-category task and passes the reload flag through.
     */
    public void _handleCustomCollectionWithCategoryRequest( int msg, Messenger replyTo , boolean reload) {
        if (AppState.getFeaturedPosts().size() < 1){
            new CustomCollectionWithCategoryTask(msg,replyTo,mContext,reload).sendRequest();
        }
    }

    /**
     * Unlike the int overload, this always starts a CustomCollectionTask, whatever AppState
     * already holds.
     */
    public void _handleCustomCollectionWithCategoryRequest(Message msg) {
        new CustomCollectionTask(msg.what, msg.replyTo, mContext).sendRequest();
    }

    /**
     * Always starts a SmartCollectionTask under the caller's code and Messenger, with no check
     * against cached featured posts.
     */
    public void _handleSmartCollectionWithCategoryRequest(Message msg) {
        new SmartCollectionTask(msg.what, msg.replyTo, mContext).sendRequest();
    }

    /**
     * ShopInfoHandler gets only the reply Messenger and no request code.
     */
    void _handleShopRequest(Message msg) {
        ShopInfoHandler handler = new ShopInfoHandler(msg.replyTo, mContext);
        handler.sendRequest();
    }


    /**
     * Serves cached policies at once and then starts a refresh. With nothing cached, only the
     * refresh is started.
     */
    void _handlePolicyRequest(Message msg) {
        SharedPreferences shopPolicPreference = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        String shopPolicyResponse = shopPolicPreference.getString("POLICIES_RESPONSE", "");
        try {
            if (!TextUtils.isEmpty(shopPolicyResponse)) {

                JSONObject shopPolicyObj = new JSONObject(shopPolicyResponse);
                // The reply is fixed at code 38, whatever the incoming what.
                Message msgAppRequest = Message.obtain(null, 38);
                Bundle b = new Bundle();
                // Cached JSON without a policies array gets a failed reply, and no refresh is
                // started on that path.
                if (shopPolicyObj.has("policies")){
                JSONArray responseArr = shopPolicyObj.getJSONArray("policies");
                    try {
                        b.putString(mContext.getResources().getString(StringIds.bundle_page_container), "policies");
                        b.putBoolean("REQUEST_STATUS", true);
                        JSONArray filteredPolicyArray = new JSONArray();
                        // Keeps only policies that have a non-empty body. For example, a cache
                        // holding three policies where one has an empty body replies with two.
                        for (int index = 0; index < responseArr.length(); ++index) {
                            if(responseArr.getJSONObject(index).has("body") && !TextUtils.isEmpty(responseArr.getJSONObject(index).getString("body"))) {
                                filteredPolicyArray.put(responseArr.getJSONObject(index));
                            }
                        }
                        b.putString("TAG", filteredPolicyArray.toString());
                        msgAppRequest.setData(b);
                        msg.replyTo.send(msgAppRequest);
                        // The refresh starts only after the cached reply has been sent, so the
                        // receiver may get a second, fresher answer from PoliciesHandler.
                        new PoliciesHandler(msg.replyTo, mContext).sendRequest();
                    } catch (Exception e) {
                        // If filtering or sending fails, the same Bundle is sent again with the
                        // status flipped to false, and no refresh is started.
                        b.putBoolean("REQUEST_STATUS", false);
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                "", getClass().getSimpleName()).execute();
                        msgAppRequest.setData(b);
                        msg.replyTo.send(msgAppRequest);
                    }
                }else{
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                }
            }else {
                new PoliciesHandler(msg.replyTo, mContext).sendRequest();
            }
        }catch (Exception exception){
            new ErrorReporter(mContext, exception, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }


    /**
     * Follows the same cache-then-refresh pattern as the policy handler, using the JSON array
     * cached under PAGE_RESPONSE.
     */
    void _handlePagesRequest(Message msg) {
        SharedPreferences pagePreference = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        String pageResponse = pagePreference.getString("PAGE_RESPONSE", "");
        try {
            if (!TextUtils.isEmpty(pageResponse)) {

                // The cache must hold a JSON array. An object or malformed text throws to the
                // outer catch, which reports it, sends no reply and starts no loader.
                JSONArray responseArr = new JSONArray(pageResponse);
                Message msgAppRequest = Message.obtain(null, 11);
                Bundle b = new Bundle();

                // An empty cached array gets a failed reply, and no PageLoader refresh is started.
                if (responseArr.length() > 0) {
                    try {
                        b.putString(mContext.getResources().getString(StringIds.bundle_page_container), "pages");
                        b.putBoolean("REQUEST_STATUS", true);
                        // The cached array is sent unfiltered, and bundle_page_container is set to
                        // pages so the receiver can tell it apart from the policies reply, which
                        // uses the same keys.
                        b.putString("TAG", responseArr.toString());
                        msgAppRequest.setData(b);
                        msg.replyTo.send(msgAppRequest);
                        new PageLoader(msg.replyTo, mContext).sendRequest();
                    } catch (Exception e) {
                        b.putBoolean("REQUEST_STATUS", false);
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                "", getClass().getSimpleName()).execute();
                        msgAppRequest.setData(b);
                        msg.replyTo.send(msgAppRequest);
                    }
                }else{
                    b.putBoolean("REQUEST_STATUS", false);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                }
            }else {
                // With nothing cached, PageLoader both fetches and replies.
                new PageLoader(msg.replyTo, mContext).sendRequest();
            }
        }catch (Exception exception){
            new ErrorReporter(mContext, exception, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /**
     * Chooses between two product list requests using AppState's has-more flag. A missing Bundle
     * sends no reply.
     */
    private void _handleHomeProductRequest(Message msg) {

        try {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                // When has-more is false, TAG is passed on as the last id together with the SIZE
                // page size to ProductListLoader.
                if (!appDataHandler.isHasMore()){
                    String lastId = bundle.getString("TAG");
                    // getInt returns 0 when SIZE is absent, so a caller that leaves it out
                    // requests a page size of zero.
                    int pageSize = bundle.getInt("SIZE");
                    new ProductListLoader(msg.replyTo, mContext, "",  lastId, msg.what, pageSize).sendRequest();
                } else {
                    String page = bundle.getString("TAG");
                    int nextPage = 0;

                    // TAG is read as a page number and advanced by one: "2" requests page 3, and a
                    // missing or empty TAG requests page 1. Non-numeric text throws
                    // NumberFormatException, which is reported.
                    if (!TextUtils.isEmpty(page)) nextPage = Integer.parseInt(page);
                    nextPage = nextPage + 1;
                    new ProductListHandler(msg.replyTo, mContext, "", (nextPage + ""), msg.what).sendRequest();
                }

            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Category top banners are not provided; the reply always carries a failed status.
     */
    private void _handleCategoryTopBannerRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            try {
                Message msgAppRequest = Message.obtain(null, msg.what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                msgAppRequest.setData(b);
                msg.replyTo.send(msgAppRequest);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                "", getClass().getSimpleName()).execute();
            }

        } else {
            try {
                Message msgAppRequest = Message.obtain(null, msg.what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                msgAppRequest.setData(b);
                msg.replyTo.send(msgAppRequest);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                "", getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Starts a product list request for a category or listing. A missing Bundle gets a failed
     * reply with the same code.
     */
    private void _handleProductRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            String lastId = bundle.getString("ID");
            String list_order = bundle.getString("ORDER");
            String sort_type = bundle.getString("SORT_ORDER");
            String page = bundle.getString("TAG");
            Category categoryModel = (Category) bundle.getSerializable(mContext.getString(StringIds.categorymodel));

            // A category model with a non-empty tag line uses the category-aware constructor, and
            // the page from TAG is passed unchanged, not incremented.
            if (categoryModel != null && !TextUtils.isEmpty(categoryModel.getTagLine())){
                new ProductListHandler(msg.replyTo, mContext, lastId, page, msg.what,categoryModel).sendRequest();
            }else {

                int nextPage = 0;

                // Every other request advances the page by one, so TAG "1" asks for page 2. Unlike
                // the other handlers, a non-numeric TAG here throws outside any try.
                if (!TextUtils.isEmpty(page)) nextPage = Integer.parseInt(page);
                nextPage = nextPage + 1;
                // Passes the ORDER and SORT_ORDER values along with the category's tags, or null
                // tags when there is no category model.
                new ProductListHandler(msg.replyTo, mContext, lastId, (nextPage + ""), msg.what, false, list_order, sort_type, categoryModel != null ? categoryModel.getTags() : null).sendRequest();
            }

        } else {

            try {
                Message msgAppRequest = Message.obtain(null, msg.what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                msgAppRequest.setData(b);
                msg.replyTo.send(msgAppRequest);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                "", getClass().getSimpleName()).execute();
            }
        }
    }


    /*
    Replies with the shop's account login URL.
     */
    private void _handleMyAccountsRequest(Message msg) {

        // The whole handler is wrapped so that a send or preference failure is reported rather
        // than propagated.
        try {
            Utility utility = Utility.getInstance(mContext);

            Message msgAppRequest = Message.obtain(null, 15, 0, 0);
            Bundle b = new Bundle();

            // Without a stored shop URL the reply is a failure. Otherwise TAG holds the https
            // login address built from that host plus /account/login/.
            if (!TextUtils.isEmpty(utility.getShop_url())) {

                String shopUrl = "https://" + utility.getShop_url() + "/account/login/";

                b.putBoolean("REQUEST_STATUS", true);
                b.putString("TAG", shopUrl);

                SharedPreferences shopPref = mContext.getSharedPreferences(mContext.getPackageName(),
                        Context.MODE_PRIVATE);
                // The my-account availability flag defaults to true and goes in the reply
                // alongside the URL.
                boolean isMyAccountAVailable = shopPref.getBoolean(mContext.getString(StringIds.tag_myAccount),true);

                b.putBoolean(mContext.getString(StringIds.is_myaccount_avail),isMyAccountAVailable);

            } else {
                b.putBoolean("REQUEST_STATUS", false);
            }

            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Handles wish list add/remove, clear and list requests using the local database.
    */
    private void _handleWishListRequest(Message msg) {
        // Keys on the TAG string, compared case-insensitively with resource strings. Only the add
        // branch replies directly, and the list branch replies through WishListTask.
        try {
            Bundle data = msg.getData();
            if (data != null) {
                String tag = data.getString("TAG");
                if (tag.equalsIgnoreCase(mContext.getString(StringIds.add))) {
                    Product prod = (Product) data.getSerializable(mContext.getResources().getString(StringIds.wish_list));
                    // The AppState index decides whether this is an add or a remove: -1 adds and
                    // any other position removes.
                    int pos = appDataHandler.indexOfModule(prod);
                    CartDatabase cartDatabase = new CartDatabase(mContext);
                    if (pos == -1) {

                        // The database row is keyed by getManufacturer() and also stores
                        // getShortDescription(). The same key is used for removal and for the ids
                        // sent to WishListTask.
                        cartDatabase.addToWishList(prod.getManufacturer(),prod.getShortDescription());

                        ProductHolder item = new ProductHolder();
                        item.setProduct(prod);
                        appDataHandler.addModule(item);

                        PlobalFunctions appFunctions = PlobalFunctions.getInstance(mContext);

                        // Uses the first offer's discount rate, falling back to its price when the
                        // rate is zero or negative. For example, rate 0 and price 25.5 give 25.5.
                        float priceval2 = prod.getImages().get(0).getDiscountRate();

                        if (priceval2 <= 0){
                            priceval2 =  prod.getImages().get(0).getPrice();
                        }

                        String price = appFunctions.formatCurrency(priceval2 + "");
                        String addFavToEvent = prod.getManufacturer() + "_" + price + "_" + "1";

                        try {
                            // The event value is the price cast to long, which drops the fraction,
                            // so 25.5 is sent as 25. A failed event send is only printed and does
                            // not stop the reply.
                            appFunctions.sendEventWithAction("Engagement",
                                    mContext.getString(StringIds.action_add_to_favorite), AppGlobals.settings.getAppName()
                                            + "_" + appFunctions.getCurrencyUnit(),
                                    (long) priceval2,"add_to_favorite_click");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Removes the item from the database and from AppState at the position
                        // found above, so the two stay in step.
                        cartDatabase.removeFromWishList(prod.getManufacturer());
                        appDataHandler.removeModule(pos);
                    }

                    Message msgAppRequest = Message.obtain(null, 10, 0, 0);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", true);
                    // ID carries -1 after an add and the removed position after a remove, so the
                    // receiver can tell which one happened.
                    b.putInt("ID", pos);
                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);
                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.add_all))) {
                    // adding all items to the wish list is not handled here
                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.clear_list))) {
                    // Clearing sends no reply. The database and the in-memory modules are both
                    // emptied.
                    CartDatabase cartDatabase = new CartDatabase(mContext);
                    cartDatabase.clearWishList();
                    appDataHandler.clearModules();

                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.list))) {

                    CartDatabase cartDatabase = new CartDatabase(mContext);
                    // AppState is reloaded from the database and read back through getModules, so
                    // the id list reflects what AppState now holds.
                    ArrayList<ProductHolder> items = cartDatabase.getWishListItems();
                    appDataHandler.setModules(items);
                    items = appDataHandler.getModules();

                    ArrayList<String> productList = new ArrayList<String>();

                    for (int i = 0; i < items.size(); i++) {
                        productList.add(items.get(i).getProduct().getManufacturer());
                    }

                    // WishListTask receives only the keys gathered above and replies under the
                    // caller's code.
                    new WishListTask(msg.what, msg.replyTo,
                            mContext, productList).sendRequest();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Sets the library flags and loads the wish list and cart from the database.
     */
    private void initLibData(Message msg) {
        // Both library flags are set before the database load, and they are set even if the load
        // throws later.
        AppGlobals.settings.setNativeMode(true);
        AppGlobals.settings.setLibInitialized(true);

        // Runs outside the try below, so a database failure here propagates out of sendRequest,
        // and no success reply is sent.
        initFromDatabase();

        try {
            Message msgAppRequest = Message.obtain(null, msg.what);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", true);
            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Loads wish list and cart items from the database into the app state.
     */
    private void initFromDatabase() {
        // Loads both lists into AppState so that later order detail, checkout and wish list
        // lookups see stored data without a list request.
        CartDatabase cartDatabase = new CartDatabase(mContext);
        ArrayList<ProductHolder> items = cartDatabase.getWishListItems();
        appDataHandler.setModules(items);

        // Cart Orders become AppState bookmarks. The order detail and checkout handlers read their
        // totals and links from these.
        ArrayList<Order> listData = cartDatabase.getCartItems();
        appDataHandler.setBookmarks(listData);
    }

    /*
    Handles cart add, list, update, clear and delete requests.
     */
    private void _handleCartRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data != null) {
                // A null TAG throws on the first comparison and is caught and reported, and no
                // reply is sent.
                String tag = data.getString("TAG");
                PlobalFunctions appFunctions = PlobalFunctions.getInstance(mContext);
                if (tag.equalsIgnoreCase(mContext.getString(StringIds.add))) {
                    boolean success = true;
                    Bundle outData = new Bundle();
                    Order item = (Order) data.getSerializable(mContext.getResources().getString(StringIds.cart_item));
                    CartDatabase cartDatabase = new CartDatabase(mContext);
                    // addToCart is asked to add a quantity of 1. Its status string decides
                    // success, and only the no_quantity status counts as a failure.
                    String status = cartDatabase.addToCart(item, 1);
                    if (!status.equalsIgnoreCase(mContext.getString(StringIds.no_quantity))) {

                        // Price for the event: the first offer's discount rate, or its price when
                        // the rate is zero or less.
                        float priceval2 = item.getProduct().getImages().get(0).getDiscountRate();
                        if (priceval2 <= 0){
                            priceval2 =  item.getProduct().getImages().get(0).getPrice();
                        }

                        String price = appFunctions.formatCurrency(priceval2 + "");
                        String cartProdLabel = item.getProduct().getManufacturer() + "_" + price + "_" + item.getProduct().getImages().get(0).getCount();
                        try {
                            appFunctions.sendEventWithAction("Place Orders",
                                    mContext.getString(StringIds.action_add_to_cart), AppGlobals.settings.getAppName()
                                            + "_" + appFunctions.getCurrencyUnit(),
                                    (long) priceval2,"add_to_cart_click");
                        } catch (Exception e) {
                            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                    "", getClass().getSimpleName()).execute();
                        }
                        // The item is saved to AppState only after the database accepted it, so a
                        // no_quantity result leaves memory unchanged.
                        appDataHandler.saveBookmark(item);
                        outData.putSerializable(mContext.getResources().getString(StringIds.cart_item), item);
                    } else {
                        success = false;
                    }
                    // The reply echoes the add tag and, under the add key, the raw database
                    // status, so the receiver can show why an add failed.
                    outData.putString("TAG", mContext.getResources().getString(StringIds.add));
                    outData.putString(mContext.getResources().getString(StringIds.add), status);
                    // Replies always use code 9, whatever the incoming what.
                    Message msgAppRequest = Message.obtain(null, 9, 0, 0);
                    outData.putBoolean("REQUEST_STATUS", success);
                    msgAppRequest.setData(outData);
                    msg.replyTo.send(msgAppRequest);
                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.list))) {
                    CartDatabase cartDatabase = new CartDatabase(mContext);

                    /** store the items from database to memory*/
                    ArrayList<Order> items = cartDatabase.getCartItems();
                    appDataHandler.setBookmarks(items);
                    // Reads the list back from AppState after setting it, so the ids come from
                    // AppState's copy rather than straight from the query.
                    items = appDataHandler.getBookmarks();
                    ArrayList<String> productList = new ArrayList<String>();
                    for (int i = 0; i < items.size(); i++) {
                        Order item = items.get(i);
                        productList.add(item.getProduct().getManufacturer());
                    }
                    // CartListTask gets the keys of all cart items and replies under the caller's
                    // code.
                    new CartListTask(msg.what, msg.replyTo, mContext, productList).sendRequest();
                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.update))) {
                    Bundle outData = new Bundle();
                    Order item = (Order) data.getSerializable(mContext.getResources().getString(StringIds.cart_item));
                    CartDatabase cartDatabase = new CartDatabase(mContext);
                    // diffQty is the requested ID minus the item's status value. For example,
                    // status 2 and ID 5 give +3, and ID 1 gives -1.
                    int orderId = item.getStatus();
                    int position = data.getInt("ID");

                    int diffQty = position - orderId;

                    // The database update receives the new value from ID, and its status string
                    // decides success exactly as for add.
                    String status = cartDatabase.updateCartItem(item, position);
                    boolean success = true;

                    if (!status.equalsIgnoreCase(mContext.getString(StringIds.no_quantity))) {
                        appDataHandler.saveBookmark(item);

                        // The discount rate comes from the offer at the item's quantity index, but
                        // the fallback price is always taken from offer 0.
                        float priceval2 = item.getProduct().getImages().get(item.getQuantity()).getDiscountRate();
                        if (priceval2 <= 0){
                            priceval2 =  item.getProduct().getImages().get(0).getPrice();
                        }

                        String price = appFunctions.formatCurrency(priceval2 + "");

                        String cartProdLabel = item.getProduct().getManufacturer() + "_" + price + "_" + diffQty;

                        // A positive difference sends an Added event worth diffQty times the
                        // truncated price. For example, 3 × 10 gives 30.
                        if (diffQty > 0) {

                            try {
                                appFunctions.sendEventWithAction("Place Orders",
                                        mContext.getString(StringIds.action_edit_from_cart), AppGlobals.settings.getAppName()
                                                + "_Added_" + appFunctions.getCurrencyUnit(),
                                        (long) diffQty * (long) priceval2,"cart_edited_click");
                            } catch (Exception e) {
                                new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                        "", getClass().getSimpleName()).execute();
                            }

                        } else {
                            // Zero or negative differences are made non-negative and sent as a
                            // Removed event. A difference of 0 sends a Removed event worth 0.
                            diffQty = diffQty * (-1);
                            try {
                                appFunctions.sendEventWithAction("Place Orders",
                                        mContext.getString(StringIds.action_edit_from_cart), AppGlobals.settings.getAppName()
                                                + "_Removed_" + appFunctions.getCurrencyUnit(),
                                        (long) diffQty * (long) priceval2,"cart_edited_click");
                            } catch (Exception e) {
                                new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                        "", getClass().getSimpleName()).execute();
                            }
                        }

                    } else {
                        success = false;
                    }

                    outData.putString("TAG", mContext.getString(StringIds.update));
                    outData.putString(mContext.getString(StringIds.update), status);
                    Message msgAppRequest = Message.obtain(null, 9);
                    outData.putBoolean("REQUEST_STATUS", success);
                    msgAppRequest.setData(outData);
                    msg.replyTo.send(msgAppRequest);
                    // After the update reply, the order detail handler sends a second message with
                    // code 27 holding the recomputed totals, built in the incoming Bundle.
                    handleOrderDetailRequest(msg);
                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.add_all))) {
                    // adding all items to the cart is not handled here
                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.clear_list))) {
                    boolean success = true;
                    Bundle outData = new Bundle();
                    // AppState is cleared only when the database reports the cart as cleared, so a
                    // failed clear leaves both untouched and replies false.
                    if (new CartDatabase(mContext).clearCart()) {
                        appDataHandler.clearBookmarks();
                    } else {
                        success = false;
                    }
                    Message msgAppRequest = Message.obtain(null, 9);
                    outData.putBoolean("REQUEST_STATUS", success);
                    msgAppRequest.setData(outData);
                    msg.replyTo.send(msgAppRequest);
                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.delete))) {
                    boolean success = false;
                    Bundle outData = new Bundle();
                    Order item = (Order) data.getSerializable(mContext.getResources().getString(StringIds.cart_item));
                    CartDatabase cartDatabase = new CartDatabase(mContext);
                    // The item is matched against AppState. If it is not found, nothing is deleted
                    // and the reply has success false and no ID.
                    int position = appDataHandler.indexOfBookmark(item);
                    if (position != -1) {
                        // The database delete needs both the manufacturer key and the quantity
                        // value, so one product with several offer entries can lose only one row.
                        cartDatabase.deleteCartItem(item.getProduct().getManufacturer(), item.getQuantity());
                        appDataHandler.removeBookmark(position);

                        // ID returns the removed in-memory position so the receiver can drop the
                        // matching row from its own list.
                        outData.putInt("ID", position);
                        success = true;

                        float priceval2 = item.getProduct().getImages().get(0).getDiscountRate();
                        if (priceval2 <= 0){
                            priceval2 =  item.getProduct().getImages().get(0).getPrice();
                        }

                        String price = appFunctions.formatCurrency(priceval2 + "");
                        String cartProdLabel = item.getProduct().getManufacturer() + "_" + price
                                + "_" + item.getProduct().getImages().get(0).getCount();
                        try {
                            appFunctions.sendEventWithAction("Place Orders",
                                    mContext.getString(StringIds.action_remove_from_cart), AppGlobals.settings.getAppName()
                                            + "_" + appFunctions.getCurrencyUnit(),
                                    (long) priceval2,"product_removed_from_cart_click");
                        } catch (Exception e) {
                            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                                    "", getClass().getSimpleName()).execute();
                        }
                    }
                    Message msgAppRequest = Message.obtain(null, 9, 0, 0);
                    outData.putString("TAG", mContext.getResources().getString(StringIds.delete));
                    outData.putBoolean("REQUEST_STATUS", success);
                    msgAppRequest.setData(outData);
                    msg.replyTo.send(msgAppRequest);
                    // As with update, the delete reply is followed by a recomputed order detail
                    // message with code 27.
                    handleOrderDetailRequest(msg);
                } else if (tag.equalsIgnoreCase(mContext.getString(StringIds.clear_list))) {
                    CartDatabase cartDatabase = new CartDatabase(mContext);
                    cartDatabase.clearCart();
                    appDataHandler.clearBookmarks();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Does not call the Shopify API; maps data based on the request.
     */
    private void _handleCheckoutRequest(Message msg) {
        try {
            // Every reply is code 17 or 16 as fixed here, and the ID key in the request decides
            // the branch. A missing ID throws, is reported, and sends no reply.
            Message msgAppRequest = Message.obtain(null, 16);
            Bundle inputData = msg.getData();
            String get_id = inputData.getString("ID");
            Bundle b = new Bundle();
            if (get_id.equalsIgnoreCase(mContext.getString(StringIds.get_view_type))) {
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("ID", mContext.getString(StringIds.get_view_type));
                // For the view-type query, TAG is a boolean, while the URL branch puts a string
                // there. Receivers have to read TAG by type according to ID.
                b.putBoolean("TAG", true);
            }else if (get_id.equalsIgnoreCase(mContext.getString(StringIds.get_url))) {
                ArrayList<Order> cartItems = appDataHandler.getBookmarks();
                String redirectUrl = "";
                if (cartItems != null && cartItems.size() > 0) {
                    // The checkout link is the shop host followed by /cart/ and the items from
                    // AppState.
                    String shopUrl = "https://" + Utility.getInstance(mContext).getShop_url() + "/cart/";

                    String link = "";
                    for (int i = 0; i < cartItems.size(); i++) {
                        Order item = cartItems.get(i);

                        // Each item adds the label of the offer at its quantity index, a colon and
                        // its status value, with commas between items. For example, labels 111 and
                        // 222 with statuses 2 and 1 give /cart/111:2,222:1.
                        link = link + item.getProduct().getImages().get(item.getQuantity()).getLabel() + ":" +
                                item.getStatus();
                        if (i < cartItems.size() - 1) {
                            link = link + ",";
                        }
                    }

                    redirectUrl = shopUrl + link;
                    b.putBoolean("REQUEST_STATUS", true);
                    b.putString("TAG", redirectUrl);
                } else {
                    // An empty cart fails the request and sets TAG to true, with no URL.
                    b.putBoolean("REQUEST_STATUS", false);
                    b.putBoolean("TAG", true);
                }
                b.putString("ID", mContext.getString(StringIds.get_url));
            } else if(get_id.equalsIgnoreCase(mContext.getString(StringIds.call_back))){
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("ID", get_id);

                // The callback reply is a one-item list holding thank_you, stored under the ID
                // string as a Serializable.
                ArrayList<String> res = new ArrayList<>();
                res.add("thank_you");

                b.putSerializable(get_id,res);
            } else if(get_id.equalsIgnoreCase(mContext.getString(StringIds.config))){

                b.putBoolean("REQUEST_STATUS", true);
                b.putString("ID", get_id);

                JSONObject dataHolder = new JSONObject();
                // The config reply is a JSON string with the checkout back-press flag set to true,
                // stored under the config key.
                dataHolder.put(mContext.getString(StringIds.checkout_backpress), true);

                b.putSerializable(get_id,dataHolder.toString());
            }else {
                b.putBoolean("REQUEST_STATUS", false);
            }
            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Does not call the Shopify API; maps data based on the request.
     */
    private void _handleTrackOrderRequest(Message msg) {
        try {
            Message msgAppRequest = Message.obtain(null, 17);
            Bundle inputData = msg.getData();
            // Only the view-type query succeeds. Any other ID gets a failed code 17 reply, and a
            // missing ID throws and is reported.
            String get_id = inputData.getString("ID");
            Bundle b = new Bundle();
            if (get_id.equalsIgnoreCase(mContext.getString(StringIds.get_view_type))) {
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("ID", mContext.getString(StringIds.get_view_type));
                b.putBoolean("TAG", true);

                // The view-type reply also carries the shop's account login address under the
                // get_url key, built the same way as in the my-account handler.
                String shopUrl = "https://" + Utility.getInstance(mContext).getShop_url() + "/account/login/";
                b.putString(mContext.getString(StringIds.get_url),shopUrl);

            }else {
                b.putBoolean("REQUEST_STATUS", false);
            }
            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    private void _handleAllProductRequest(Message msg) {
        try {
            Bundle inputData = msg.getData();
            if (inputData != null) {
                // The Product is read from the list key and passed to SingleProductHandler, which
                // replies itself. The cast fails if a different type is stored there.
                Product product = (Product) inputData.getSerializable(mContext.getString(StringIds.list));
                new SingleProductHandler(msg.what, msg.replyTo, mContext, product).sendRequest();


            } else {
                Message msgAppRequest = Message.obtain(null, msg.what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                msgAppRequest.setData(b);
                msg.replyTo.send(msgAppRequest);
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    private void _handleOrderRequest(Message msg) {

        OrderSubmitter submitter = new OrderSubmitter(msg.replyTo, mContext);
        submitter.sendRequest();
    }

    /*
    No API call, the sort options are read from preferences.
     */
    private void _handleGetSortingListRequest(Message msg) {
        // Replies with the parsed sort options under avail_soting_type_list. An empty or malformed
        // preference gives an empty list but still a success.
        try {
            Message msgAppRequest = Message.obtain(null, 12);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", true);
            ArrayList<Address> sortArr = getSortTypes();
            b.putSerializable(mContext.getResources().getString(StringIds.avail_soting_type_list), sortArr);
            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

    /*
    Reads the sort options stored in preferences.
     */
    private ArrayList<Address> getSortTypes() {
        // Returns the entries in stored order. The result is never null.
        ArrayList<Address> sortArr = new ArrayList<Address>();
        SharedPreferences store = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        // The options live under sorting as a JSON array of objects with id, name, sort_by and
        // sort_order.
        String sortValues = store.getString("sorting", "");
        if (!TextUtils.isEmpty(sortValues)) {
            try {
                JSONArray dataJson = new JSONArray(sortValues);
                for (int i = 0; i < dataJson.length(); i++) {
                    JSONObject eachObj = dataJson.getJSONObject(i);
                    // getString throws JSONException when a key is missing. That stops the loop
                    // and keeps the entries parsed before the bad one.
                    String id = eachObj.getString("id");
                    String name = eachObj.getString("name");
                    String sort_by = eachObj.getString("sort_by");
                    String sort_order = eachObj.getString("sort_order");
                    // The sort fields are carried in Address setters: street holds id, city holds
                    // name, zip code holds sort_by and country holds sort_order. Readers elsewhere
                    // in this class rely on the same mapping.
                    Address address = new Address();
                    address.setStreet(id);

                    address.setCity(name);
                    address.setZipCode(sort_by);
                    address.setCountry(sort_order);
                    sortArr.add(address);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return sortArr;
    }

    /*
    Sorts the given product list locally, or requests a freshly sorted list from the server.
     */
    private void _handleSortedListRequest(Message msg) {
        // Decides whether to sort the caller's list locally and reply with code 13, or to ask the
        // server for page 1 in the new order, in which case the reply comes from
        // ProductListHandler under code 5.
        try {
            boolean sortAgain = false;
            Bundle inputData = msg.getData();
            String type_id = inputData.getString("ID");
            String categoryId = inputData.getString("CATEGORY_ID");
            String lastSortType = inputData.getString("LAST_SORT_ORDER");
            String sort_type = inputData.getString("SORT_ORDER");

            Category categoryModel = null;

            if (inputData.containsKey(mContext.getString(StringIds.categorymodel))){
                categoryModel = (Category) inputData.getSerializable(mContext.getString(StringIds.categorymodel));
            }

            // sortAgain starts false. An empty last sort sets it true, and the same sort sets it
            // false. It becomes true only when the switch is into or out of What_New, so a change
            // between two non-What_New types stays false and is sorted locally.
            if (TextUtils.isEmpty(lastSortType)) {
                sortAgain = true;
            } else if (lastSortType.equalsIgnoreCase(sort_type)) {
                sortAgain = false;
            } else if (lastSortType.equalsIgnoreCase(mContext.getString(StringIds.What_New)) &&
                    !sort_type.equalsIgnoreCase(mContext.getString(StringIds.What_New))) {
                sortAgain = true;
            } else if (!lastSortType.equalsIgnoreCase(mContext.getString(StringIds.What_New)) &&
                    sort_type.equalsIgnoreCase(mContext.getString(StringIds.What_New))) {
                sortAgain = true;
            }

            // The caller sends its current products under the product_list key. They are sorted in
            // place or replaced by the returned list.
            ArrayList<Product> stateProdList = (ArrayList<Product>) inputData.getSerializable(mContext.getResources().getString(StringIds.product_list));
            ArrayList<Address> sortArr = getSortTypes();
            boolean isCallFromAct = true;
            // This Message is never sent. It only carries code 5 and the reply Messenger into the
            // ProductListHandler constructors.
            Message msgAppRequest = new Message();
            msgAppRequest.what = 5;
            msgAppRequest.replyTo = msg.replyTo;
            boolean isSuccess = false;

            ArrayList<String> tags = null;

            if (categoryModel != null){
                tags = categoryModel.getTags();
            }

            for (int i = 0; i < sortArr.size(); i++) {
                String sort_order = "";
                // The server sort string joins sort_by and sort_order with a plus sign, for
                // example "price+desc". If either part is empty, the string stays empty.
                if (!TextUtils.isEmpty(sortArr.get(i).getZipCode()) && !TextUtils.isEmpty(sortArr.get(i).getCountry())){
                    sort_order = sortArr.get(i).getZipCode() + "+" + sortArr.get(i).getCountry();
                }
                // Only the option whose id matches the requested ID is used. Each match ends the
                // loop, and if nothing matches, the local reply goes out with success false and
                // the list unchanged.
                if (sortArr.get(i).getStreet().equalsIgnoreCase(type_id)) {

                    if (type_id.contains(mContext.getString(StringIds.high_to_low))) {
                        if (sortAgain) {
                            new ProductListHandler(msgAppRequest.replyTo, mContext, categoryId, "1", msgAppRequest.what, false, sort_order, sort_type, tags).sendRequest();
                            isCallFromAct = false;
                            break;
                        } else {
                            // sortOnPrice reorders the given list in place, so its return value is
                            // not needed here.
                            sortOnPrice(stateProdList, true);
                        }
                        isSuccess = true;
                        break;
                    } else if (type_id.contains(mContext.getString(StringIds.low_to_high))) {
                        if (sortAgain) {
                            new ProductListHandler(msgAppRequest.replyTo, mContext, categoryId, "1", msgAppRequest.what, false, sort_order, sort_type, tags).sendRequest();
                            isCallFromAct = false;
                            break;
                        } else {
                            sortOnPrice(stateProdList, false);
                        }
                        isSuccess = true;
                        break;
                    } else if (type_id.contains(mContext.getString(StringIds.Discount))) {
                        if (sortAgain) {
                            new ProductListHandler(msgAppRequest.replyTo, mContext, categoryId, "1", msgAppRequest.what, false, sort_order, sort_type, tags).sendRequest();
                            isCallFromAct = false;
                            break;
                        } else {
                            // sortOnDiscount builds a new list, so the result has to replace
                            // stateProdList before it is sent.
                            stateProdList = sortOnDiscount(stateProdList);
                        }
                        isSuccess = true;
                        break;
                    } else if (type_id.contains(mContext.getString(StringIds.What_New))) {
                        // For What_New, a server fetch is chosen whenever the option has both sort
                        // parts, whatever sortAgain says. Otherwise the list is sorted by creation
                        // date locally.
                        if (!TextUtils.isEmpty(sortArr.get(i).getZipCode()) && !TextUtils.isEmpty(sortArr.get(i).getCountry())) {
                            new ProductListHandler(msgAppRequest.replyTo, mContext, categoryId, "1", msgAppRequest.what, false, sort_order, sort_type, tags).sendRequest();
                            isCallFromAct = false;
                            break;
                        } else {
                            stateProdList = sortOnCreatedDate(stateProdList);
                        }
                        isSuccess = true;
                        break;
                    }
                }
            }
            // isCallFromAct is false only when a server request was started. In that case no code
            // 13 reply is sent, because the server response answers instead.
            if (isCallFromAct) {
                Message msgAppRequest1 = Message.obtain(null, 13);
                Bundle inData = new Bundle();
                inData.putBoolean("REQUEST_STATUS", isSuccess);

                inData.putSerializable(mContext.getResources().getString(StringIds.product_list), stateProdList);

                msgAppRequest1.setData(inData);
                msg.replyTo.send(msgAppRequest1);
            }

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }


    private void _handleTransactionRequest(Message msg) {
        new TransactionTask(msg.replyTo, mContext).sendRequest();
    }


    private void _handleProductSearchRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            String searchTxt = bundle.getString(mContext.getString(StringIds.keywords));
            String page = bundle.getString("TAG");

            int nextPage = 0;

            // Advances the page like the product handler: TAG "3" searches page 4, and no TAG
            // searches page 1.
            if (!TextUtils.isEmpty(page)) nextPage = Integer.parseInt(page);
            nextPage = nextPage + 1;
            // The keywords string is passed with the search flag true and an empty category id,
            // and ProductListHandler replies under the caller's code.
            new ProductListHandler(msg.replyTo, mContext, "", searchTxt, (nextPage + ""), msg.what, true).sendRequest();
        } else {
            try {

                Message msgAppRequest = Message.obtain(null, 7);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", false);
                msgAppRequest.setData(b);
                msg.replyTo.send(msgAppRequest);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                        "", getClass().getSimpleName()).execute();
            }
        }
    }

    private void _handleNativeLoginRequest(Message msg) {
        Bundle bundle = msg.getData();
        // Only a request whose TAG equals the config string gets a reply. Any other tag, or no
        // tag, is ignored.
        if (bundle != null && bundle.containsKey("TAG")) {
            String tag = bundle.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getResources().getString(StringIds.config))) {
                try {

                    // The share message is the app_share_message1 format resource with the app
                    // name filled in, sent in the JSON next to a login-button flag set to false.
                    String msgIntent = String.format(mContext.getString(StringIds.app_share_message1),AppGlobals.settings.getAppName());

                    Message msgAppRequest = Message.obtain(null, msg.what);
                    Bundle b = new Bundle();
                    b.putBoolean("REQUEST_STATUS", true);
                    b.putString("TAG", mContext.getString(StringIds.config));

                    JSONObject retData = new JSONObject();
                    retData.put(mContext.getString(StringIds.is_login_btn_req), false);
                    retData.put(mContext.getString(StringIds.share_app), msgIntent);
                    b.putString(mContext.getString(StringIds.config), retData.toString());

                    msgAppRequest.setData(b);
                    msg.replyTo.send(msgAppRequest);

                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                            "", getClass().getSimpleName()).execute();
                }
            }
        }
    }

    private void _handlePreviewLogoutRequest(Message msg) {
        try {
            // Defaults to false, so preferences are wiped unless the caller sets this flag.
            boolean isFromPreviewMain = msg.getData().getBoolean("isFromPreviewMain",false);
            Message msgAppRequest = Message.obtain(null, 24);
            Bundle b = new Bundle();
            // The reply always carries REQUEST_STATUS false, even when every step succeeded.
            b.putBoolean("REQUEST_STATUS", false);

            // Empties every in-memory list in AppState and turns off has-more before the database
            // is cleared, so later home product requests take the ProductListLoader path.
            appDataHandler.clearRecentPosts();
            appDataHandler.clearFeaturedPosts();
            appDataHandler.reset();
            appDataHandler.clearModules();
            appDataHandler.clearBookmarks();

            appDataHandler.setHasMore(false);
            // The stored wish list and cart are cleared as well, so a later init or list request
            // finds them empty.
            CartDatabase cartDatabase = new CartDatabase(mContext);
            cartDatabase.clearWishList();
            cartDatabase.clearCart();

            // Clearing the package preferences removes the feature flags, cached shop, page and
            // policy responses and the sort options. Afterwards every gated feature reads as on
            // again, and the cached handlers fall back to fresh requests.
            if (!isFromPreviewMain){
                SharedPreferences sharedPref = mContext.getSharedPreferences(mContext.getPackageName(),
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.clear();
                // commit writes synchronously, so the preferences are gone before the reply is
                // sent.
                editor.commit();
            }

            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }


    // sort products by their discount percentage
    public ArrayList<Product> sortOnDiscount(ArrayList<Product> products) {
        // new array to store the products with discount
        ArrayList<Product> prodArr = new ArrayList<Product>();
        ArrayList<Product> prodArr2 = new ArrayList<Product>();

        // Products whose first offer shows a positive discount go into the first list, and the
        // rest keep their order in the second. For example, price 200 and discount rate 150 give
        // (200 − 150) × 100 / 200 = 25 percent.
        for (int i = 0; i < products.size(); i++) {
            float mrpPrice;
            float discountedPrice;
            float discountPrice;
            ArrayList<Offer> imageArr = products.get(i).getImages();
            mrpPrice = imageArr.get(0).getPrice();
            discountedPrice = imageArr.get(0).getDiscountRate();
            discountPrice = mrpPrice - discountedPrice;
            float priceVal;
            if (mrpPrice != 0) {
                priceVal = discountPrice * 100 / mrpPrice;
            } else {
                priceVal = 0;
            }
            if (priceVal > 0) {
                prodArr.add(products.get(i));
            } else {
                prodArr2.add(products.get(i));
            }
        }
        // Bubble sort over the discounted products, highest percentage first. A zero price counts
        // as 0 percent, which avoids division by zero.
        for (int i = 1; i < prodArr.size(); i++) {
            for (int j = 0; j < prodArr.size() - 1; j++) {
                ArrayList<Offer> item = prodArr.get(j).getImages();
                ArrayList<Offer> item1 = prodArr.get(j + 1).getImages();
                if (item != null && item.size() > 0 && item1 != null && item1.size() > 0) {
                    try {

                        float mrpPrice;
                        float discountedPrice;
                        mrpPrice = item.get(0).getPrice();
                        discountedPrice = item.get(0).getDiscountRate();
                        discountedPrice = mrpPrice - discountedPrice;
                        float priceVal;
                        if (mrpPrice != 0) {
                            priceVal = discountedPrice * 100 / mrpPrice;
                        } else {
                            priceVal = 0;
                        }

                        float mrpPrice_1;
                        float discountedPrice1;
                        mrpPrice_1 = item1.get(0).getPrice();
                        discountedPrice1 = item1.get(0).getDiscountRate();
                        discountedPrice1 = mrpPrice_1 - discountedPrice1;
                        float priceVal1;
                        if (mrpPrice_1 != 0) {
                            priceVal1 = discountedPrice1 * 100 / mrpPrice_1;
                        } else {
                            priceVal1 = 0;
                        }

                        if (priceVal < priceVal1) {
                            Product temp = prodArr.get(j);
                            prodArr.set(j, prodArr.get(j + 1));
                            prodArr.set(j + 1, temp);
                        }
                    } catch (Exception e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                        "", getClass().getSimpleName()).execute();
                    }
                }
            }
        }
        // Products without a discount are appended after the sorted ones in their original order.
        // The input list is not modified.
        prodArr.addAll(prodArr2);
        return prodArr;
    }

    // sort products by the price
    public ArrayList<Product> sortOnPrice(ArrayList<Product> products, boolean isHightoLow) {
        // Bubble sort in place on the first offer's discount rate, descending when isHightoLow is
        // true and ascending otherwise. Pairs where either product has no offers are left as they
        // are.
        try {
            int k = products.size();
            for (int i = 1; i < k; i++) {
                for (int j = 0; j < k - 1; j++) {
                    ArrayList<Offer> item = products.get(j).getImages();
                    ArrayList<Offer> item1 = products.get(j + 1).getImages();
                    if (item != null && item.size() > 0 && item1 != null && item1.size() > 0) {

                        try {
                            // Compares discount rates only, never the base price. For example,
                            // rates 30, 10 and 20 sorted high to low become 30, 20, 10.
                            float priceVal = item.get(0).getDiscountRate();
                            float priceVal1 = item1.get(0).getDiscountRate();
                            if (isHightoLow) {
                                if (priceVal < priceVal1) {
                                    Product temp = products.get(j);
                                    products.set(j, products.get(j + 1));
                                    products.set(j + 1, temp);
                                }
                            } else {
                                if (priceVal > priceVal1) {
                                    Product temp = products.get(j);
                                    products.set(j, products.get(j + 1));
                                    products.set(j + 1, temp);
                                }
                            }
                        } catch (Exception e) {
                            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                            "", getClass().getSimpleName()).execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
        // Returns the same list it received, now reordered.
        return products;
    }

    // sort products by their creation date, newest first
    public ArrayList<Product> sortOnCreatedDate(ArrayList<Product> products) {
        int k = products.size();
        for (int i = 1; i < k; i++) {
            for (int j = 0; j < k - 1; j++) {

                // A formatter is created for every comparison, so SimpleDateFormat, which is not
                // thread-safe, is never shared between calls.
                TimeZone timeZone = TimeZone.getTimeZone("UTC");
                SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZ");
                isoFormat.setTimeZone(timeZone);
                try {
                    // Pairs where either product has no creation date are skipped, so undated
                    // products stay where the swaps leave them.
                    if (!TextUtils.isEmpty(products.get(j).getCreatedAt()) && !TextUtils.isEmpty(products.get(j + 1).getCreatedAt())) {
                        Date date1 = isoFormat.parse(products.get(j).getCreatedAt());
                        Date date2 = isoFormat.parse(products.get(j + 1).getCreatedAt());
                        // Swaps when the earlier element is older, giving newest first after the
                        // passes. A date that fails to parse is reported and that pair is left
                        // unswapped.
                        if (date1.compareTo(date2) < 0) {
                            Product tempProduct = products.get(j);
                            products.set(j, products.get(j + 1));
                            products.set(j + 1, tempProduct);
                        }
                    }

                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
                }
            }
        }
        return products;
    }


    void _handlePDPDescriptionRequest(Message msg) {
        SharedPreferences descPreference = mContext.getSharedPreferences(mContext.getPackageName(),
                Context.MODE_PRIVATE);
        // An optional JSON stored under the description tag can name a theme view for the product
        // page. When it is absent, the product's own description is sent.
        String desc = descPreference.getString(mContext.getString(StringIds.tag_description), "");
        Product selectedProduct;
        try {

            Message msgAppRequest = Message.obtain(null, 42);
            Bundle b = new Bundle();
            // The product is read from the product key. If it is missing, getDescription throws,
            // the error is reported, and no reply is sent.
            selectedProduct = (Product) msg.getData().getSerializable("product");
            String descUrl = selectedProduct.getDescription();
            b.putBoolean("REQUEST_STATUS", true);

            if (!TextUtils.isEmpty(desc)) {
                try {
                    Utility utility = Utility.getInstance(mContext);
                    JSONObject descObj = new JSONObject(desc);
                    if (descObj.has("view")) {
                        String descView = descObj.getString("view");
                        // Only a non-empty view other than default changes the result. Otherwise
                        // descUrl stays as the product description text.
                        if (!TextUtils.isEmpty(descView) && !descView.equalsIgnoreCase("default")){
                            String shop_domain = utility.getShopDomain();

                            // The shop domain is preferred, and the stored shop URL is used when
                            // the domain is empty.
                            if (TextUtils.isEmpty(shop_domain)){
                                shop_domain = utility.getShop_url();
                            }

                            // The page address is the https host, then /products/ with the SKU,
                            // then a view query, and is_desc_url tells the receiver to load it as
                            // a page rather than show text.
                            descUrl = "https://" + shop_domain + "/products/" + selectedProduct.getSku() + "?view=" + descView;
                            b.putBoolean(mContext.getResources().getString(StringIds.is_desc_url), true);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed description JSON marks the reply as failed but still sends the
                    // product's plain description.
                    b.putBoolean("REQUEST_STATUS", false);
                    e.printStackTrace();
                }
            }

            // The description text or page address always goes under bundle_pdp_desc, whichever
            // branch ran above.
            b.putString(mContext.getResources().getString(StringIds.bundle_pdp_desc), descUrl);

            msgAppRequest.setData(b);
            msg.replyTo.send(msgAppRequest);
        } catch (Exception exception) {
            new ErrorReporter(mContext, exception, AppGlobals.settings.getAppPrivateName(),
                    "", getClass().getSimpleName()).execute();
        }
    }

}
