/*
 * Routes request Messages by their what code to private handlers that either answer at once from
 * local state or pass the request, with the caller's replyTo Messenger, to a network handler
 * object. Immediate answers are a fresh Message whose Bundle carries a REQUEST_STATUS flag and
 * often a TAG plus a JSON string or serialized payload; many of these read flags and cached text
 * from SharedPreferences. Cart and wish list data live in two places that the handlers change
 * together: the ZepoDatabaseHelper tables and the lists in the shared AppState, which initLibData
 * fills from the database through initFromDatabase. Most handlers wrap their work in try/catch and
 * hand exceptions to ErrorReporter instead of rethrowing, so a failure usually means the caller
 * gets no reply.
 */
package ecommerce.privaza.zepo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.zepo.R;
import ecommerce.privaza.zepo.database.ZepoDatabaseHelper;
import ecommerce.privaza.zepo.network.AddToCartHandler;
import ecommerce.privaza.zepo.network.AddressHandler;
import ecommerce.privaza.zepo.network.BannerHandler;
import ecommerce.privaza.zepo.network.CartActionHandler;
import ecommerce.privaza.zepo.network.CartLoader;
import ecommerce.privaza.zepo.network.CartValidationHandler;
import ecommerce.privaza.zepo.network.CategoryHandler;
import ecommerce.privaza.zepo.network.CouponHandler;
import ecommerce.privaza.zepo.network.GetCartHandler;
import ecommerce.privaza.zepo.network.GetCitiesHandler;
import ecommerce.privaza.zepo.network.GetCountriesHandler;
import ecommerce.privaza.zepo.network.GetPincodesHandler;
import ecommerce.privaza.zepo.network.GetStatesHandler;
import ecommerce.privaza.zepo.network.GetUserAddressesHandler;
import ecommerce.privaza.zepo.network.GuestLoginHandler;
import ecommerce.privaza.zepo.network.LoginHandler;
import ecommerce.privaza.zepo.network.OrderHandler;
import ecommerce.privaza.zepo.network.PaymentOptionsHandler;
import ecommerce.privaza.zepo.network.PaymentSuccessHandler;
import ecommerce.privaza.zepo.network.PolicyHandler;
import ecommerce.privaza.zepo.network.ProductListHandler;
import ecommerce.privaza.zepo.network.RegisterHandler;
import ecommerce.privaza.zepo.network.SingleProductHandler;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Group;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductHolder;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.NetworkManager;

/**
 * Has only two fields, the Context and the shared AppState, and all work enters through
 * sendRequest; no handler keeps per-request state in fields, so each call depends only on the
 * Message, preferences, the database and AppState.
 */
public class RequestHandler implements Config {

    /**
     * Used for every resource lookup (keys and texts come from R.string), for SharedPreferences,
     * and is passed to each network handler and to ZepoDatabaseHelper.
     */
    private Context mContext = null;
    /**
     * Shared AppState from AppState.getInstance; the cart handlers read and change its bookmark
     * list and the wish list handler its module list, and each change here is paired with the
     * matching ZepoDatabaseHelper call so the two stay in step.
     */
    private AppState appDataHandler;

    public RequestHandler(Context context) {
        mContext = context;
        appDataHandler = AppState.getInstance(mContext);
    }

    /**
     * Dispatches on msg.what and returns false for 22, 25 and 27 to 32 and for any code not listed
     * (for example 1, 17, 33, 36 or 39 to 41), true for all other listed codes. The flag comes
     * from the code alone, not from whether the handler succeeded or replied: what 9 runs
     * _handleCartRequest and returns true, while what 30 runs _handleCartSyncRequest and returns
     * false.
     */
    public boolean sendRequest(Message msg) {

        boolean requestCalled = true;
        switch (msg.what) {

            case 2:
                this._handleSmartCollectionRequest(msg);
                break;

            case 3:
                this._handleBannerRequest(msg);
                break;

            case 4:
                this._handleCategoryRequest(msg);
                break;

            case 5:
                this._handleProductRequest(msg);
                break;

            case 6:
                this._handleAllProductRequest(msg);
                break;

            case 7:
                this._handleProductSearchRequest(msg);
                break;

            case 8:
                this._handleNativeLoginRequest(msg);
                break;

            case 9:
                this._handleCartRequest(msg);
                break;

            case 10:
                this._handleWishListRequest(msg);
                break;

            case 11:
                this._handlePagesRequest(msg);
                break;

            case 12:
                this._handleGetSortingListRequest(msg);
                break;

            case 13:
                this._handleSortedListRequest(msg);
                break;

            case 14:
                this.initLibData(msg);
                break;

            case 15:
                this._handleMyAccountsRequest(msg);
                break;
            case 16:
                this._handleCheckoutRequest(msg);
                break;

            case 18:
                this._handleHomeProductRequest(msg);
                break;
            case 19:
                this._handleCategoryTopBannerRequest(msg);
                break;
            case 20:
                this._handleNativeRegisterRequest(msg);
                break;

            case 21:
                this.handleContactUsRequest(msg);
                break;

            case 22:
                // From here on, several cases set requestCalled to false before calling their
                // handler, so the handler still runs but sendRequest reports false for that code.
                requestCalled = false;
                this._handleAddressRequest(msg);

                break;
            case 23:
                this._handleNativeLogoutRequest(msg);
                break;
            case 24:
                this._handlePreviewLogoutRequest(msg);
                break;
            case 25:
                requestCalled = false;
                this._handleGetPincodeRequest(msg);
                break;
            case 26:
                this._handlePaymentOperationRequest(msg);
                break;
            case 27:
                requestCalled = false;
                this.handleOrderDetailRequest(msg);
                break;
            case 28:
                requestCalled = false;
                this._handlePaymentSuccessRequest(msg);
                break;
            case 29:
                requestCalled = false;
                this._handleProductTitleRequest(msg);
                break;
            case 30:
                requestCalled = false;
                this._handleCartSyncRequest(msg);
                break;
            case 31:
                requestCalled = false;
                this._handleValidateRequest(msg);
                break;
            case 32:
                requestCalled = false;
                this._handleConfigShippingChargeRequest(msg);
                break;
            case 34:
                this._handleConfigRequest(msg);
                break;

            case 35:
                this._handleCouponRequest(msg);
                break;
            case 37:
                this._handleGuestLoginRequest(msg);
                break;
            case 38:
                this._handlePolicyRequest(msg);
                break;
            case 42:
                this._handlePDPDescriptionRequest(msg);
                break;
            // Unlisted codes run nothing and send no reply; only the false return value tells the
            // caller.
            default:
                requestCalled = false;

        }
        return requestCalled;
    }

    /**
     * Acts only when TAG matches the tag_apply text, ignoring case; any other tag sends no reply,
     * and a missing TAG throws a NullPointerException that is caught below. The coupon text is
     * read from the bundle under the coupon resource key.
     */
    private void _handleCouponRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String tag = bundle.getString("TAG");
                if (tag.equalsIgnoreCase(mContext.getString(R.string.tag_apply))) {
                    String coupon = bundle.getString(mContext.getString(R.string.coupon));
                    // CouponHandler is given 9 as its code, not msg.what (35), together with the
                    // caller's replyTo and the true flag.
                    new CouponHandler(9, msg.replyTo, mContext, coupon, true).sendCouponRequest();
                }
            }
        } catch (Exception e) {
            // ErrorReporter gets the app id from AppGlobals.settings, an empty string and this
            // class's simple name, and is executed; on this path the caller receives no reply.
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Answers without reading the request bundle: two flags from the package-named
     * SharedPreferences, each defaulting to true when never saved, are put into a JSON object
     * whose string form travels under the config key with REQUEST_STATUS true.
     */
    private void _handleConfigShippingChargeRequest(Message msg) {
        try {
            // The reply reuses the request's code (32), so the receiver can match it to its
            // request.
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            JSONObject jsonObject = new JSONObject();
            bundle.putBoolean("REQUEST_STATUS", true);
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            boolean displaySipping = sharedPreferences.getBoolean(mContext.getString(R.string.tag_displayShppingCharges), true);
            boolean moreInfoStatus = sharedPreferences.getBoolean(mContext.getString(R.string.tag_moreInfoFromPDP), true);
            jsonObject.put(mContext.getString(R.string.shipping_charge), displaySipping);
            jsonObject.put(mContext.getString(R.string.is_more_section),moreInfoStatus);
            bundle.putString(mContext.getString(R.string.config), jsonObject.toString());
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * With a bundle, the optional send_order_details flag is passed to CartValidationHandler
     * together with msg.what and replyTo, and that handler does the work; on the null-bundle path
     * a REQUEST_STATUS false reply is sent here instead.
     */
    private void _handleValidateRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data != null) {
                boolean checkOutDetails = false;
                // A missing key leaves checkOutDetails false, the same value getBoolean would
                // give, so callers may omit it.
                if (data.containsKey("send_order_details")) {
                    checkOutDetails = data.getBoolean("send_order_details");
                }
                CartValidationHandler cartValidationHandler = new CartValidationHandler(msg.what, msg.replyTo, mContext, checkOutDetails);
                cartValidationHandler.validateCart();
            } else {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Only a TAG equal to the list text, ignoring case, starts CartLoader.syncCart with the
     * send_order_details flag (false when absent); any other tag sends no reply, and a missing TAG
     * throws a NullPointerException that is reported by the outer catch.
     */
    private void _handleCartSyncRequest(Message msg) {
        try {
            Bundle data = msg.getData();
            if (data != null) {
                String tag = data.getString("TAG");
                if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {
                    boolean checkOutDetails = false;
                    if (data.containsKey("send_order_details")) {
                        checkOutDetails = data.getBoolean("send_order_details");
                    }
                    CartLoader cartLoader = new CartLoader(msg.what, msg.replyTo, mContext, checkOutDetails);
                    cartLoader.syncCart();
                }

            } else {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Needs a network connection for both of its operations: the list TAG asks
     * PaymentOptionsHandler for payment options, and the get_view_type TAG places an order through
     * OrderHandler. Offline, the caller gets REQUEST_STATUS false, its own TAG echoed back and the
     * check_internet text under the message key. A connected request with any other TAG sends no
     * reply.
     */
    private void _handlePaymentOperationRequest(Message msg) {
        Bundle bundle1 = msg.getData();
        if (bundle1 != null) {
            String tag = bundle1.getString("TAG");
            try {
                if (NetworkManager.getInstance(mContext).isConnected()) {
                    Message message1 = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    ArrayList<Order> cartitems = new ArrayList<>();

                    if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {
                        PaymentOptionsHandler paymentOptionsHandler = new PaymentOptionsHandler(msg.what, msg.replyTo, mContext);
                        paymentOptionsHandler.requestPaymentOptions();
                    } else if (tag.equalsIgnoreCase(mContext.getString(R.string.get_view_type))) {
                        // The Group given to OrderHandler is read from the key named by the same
                        // get_view_type text that picked this branch, so the caller must put the
                        // address under that key.
                        Group address = (Group) bundle1.getSerializable(mContext.getString(R.string.get_view_type));
                        OrderHandler orderHandler = new OrderHandler(msg.what, msg.replyTo, mContext, address);
                        orderHandler.placeOrder();
                    }

                } else {
                    try {
                        Message message1 = Message.obtain(null, msg.what);
                        Bundle bundle13 = new Bundle();
                        bundle13.putBoolean("REQUEST_STATUS", false);
                        bundle13.putString("TAG", tag);
                        bundle13.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
                        message1.setData(bundle13);
                        msg.replyTo.send(message1);
                    } catch (Exception e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        } else {
            try {
                Message message = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle);
                msg.replyTo.send(message);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Builds the config for a payment result screen from the callback URL sent under ID. The
     * message starts as the one saved under the message key in the zepo_basic_details preferences,
     * or "Order Placed Successfully.." when none is saved, and the URL's query can then replace
     * it. Without an ID key the reply still carries track_order_status true and that message, but
     * no title.
     */
    private void _handlePaymentSuccessRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            try {
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("zepo_basic_details", Context.MODE_PRIVATE);
                String message = sharedPreferences.getString(mContext.getResources().getString(R.string.message), "Order Placed Successfully..");
                Message message1 = Message.obtain(null, msg.what);
                Bundle b = new Bundle();
                b.putBoolean("REQUEST_STATUS", true);
                b.putString("TAG", mContext.getString(R.string.config));
                JSONObject jsonObject = new JSONObject();
                if (bundle.containsKey("ID")) {
                    String urlCallBack = bundle.getString("ID");
                    // A substring test: any URL that contains the payment_success text counts as
                    // success, notifies PaymentSuccessHandler before this reply is sent and gets
                    // the title "Thank You"; every other URL gets "Payment Failure".
                    if (urlCallBack.contains(mContext.getString(R.string.payment_success))) {
                        PaymentSuccessHandler paymentSuccessHandler = new PaymentSuccessHandler(msg.what, msg.replyTo, mContext);
                        paymentSuccessHandler.notifyPaymentSuccess();
                        jsonObject.put(mContext.getString(R.string.title), "Thank You");
                    } else {
                        jsonObject.put(mContext.getString(R.string.title), "Payment Failure");
                    }

                    // The last query parameter of the callback url becomes the message
                    URI uri = new URI(urlCallBack);
                    // URLEncodedUtils.parse decodes the query as UTF-8 into name/value pairs in
                    // order, e.g. "?status=ok&note=Paid%20in%20full" gives two pairs and the loop
                    // ends on "Paid in full"; a URL with no query gives an empty list and the
                    // saved message stays. A malformed URL makes the URI constructor throw, and
                    // nothing is sent.
                    List<NameValuePair> params = URLEncodedUtils.parse(uri, "UTF-8");
                    for (NameValuePair qparam : params) {
                        message = qparam.getValue();
                    }
                }
                jsonObject.put(mContext.getString(R.string.track_order_status), true);
                jsonObject.put(mContext.getString(R.string.message), message);
                b.putString(mContext.getString(R.string.config), jsonObject.toString());
                message1.setData(b);
                msg.replyTo.send(message1);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        } else {
            try {
                Message message = Message.obtain(null, msg.what);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle1);
                msg.replyTo.send(message);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Replies with a JSON config that always sets product_list_title true and picks the title text
     * by appDataHandler.isEnabled(): product_list_title_zeppo when enabled,
     * product_list_title_shoppify otherwise.
     */
    private void _handleProductTitleRequest(Message msg) {
        try {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(R.string.config));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(mContext.getString(R.string.product_list_title), true);
            if (appDataHandler.isEnabled())
                jsonObject.put(mContext.getString(R.string.message), mContext.getString(R.string.product_list_title_zeppo));
            else
                jsonObject.put(mContext.getString(R.string.message), mContext.getString(R.string.product_list_title_shoppify));
            bundle.putString(mContext.getString(R.string.config), jsonObject.toString());
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Both branches reply with REQUEST_STATUS false; when a bundle came in the reply also holds
     * the get_banners key mapped to null, so the key is present but carries no banners.
     */
    private void _handleCategoryTopBannerRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            try {
                Message message = Message.obtain(null, msg.what);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable(mContext.getString(R.string.get_banners), null);
                bundle1.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle1);
                msg.replyTo.send(message);

            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        } else {
            try {
                Message message = Message.obtain(null, msg.what);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle1);
                msg.replyTo.send(message);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Ignores the request data and replies with code 15, REQUEST_STATUS true and
     * is_myaccount_avail false.
     */
    private void _handleMyAccountsRequest(Message msg) {
        try {
            Message message1 = Message.obtain(null, 15);
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("REQUEST_STATUS", true);
            bundle1.putBoolean(mContext.getString(R.string.is_myaccount_avail), false);
            message1.setData(bundle1);
            msg.replyTo.send(message1);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Chooses its answer from the ID string, not TAG, and replies with code 16 in every branch. A
     * missing ID makes equalsIgnoreCase throw a NullPointerException, which is reported, and no
     * reply is sent.
     */
    private void _handleCheckoutRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 16);
            String ac_id = "";
            Bundle bundle = msg.getData();
            ac_id = bundle.getString("ID");
            Bundle bundle1 = new Bundle();
            // The get_view_type branch returns the login state from Utility.IsUserLoggedIn under
            // is_user_loged_in, with TAG stored as the boolean false rather than a string.
            if (ac_id.equalsIgnoreCase(mContext.getString(R.string.get_view_type))) {
                bundle1.putBoolean("REQUEST_STATUS", true);
                bundle1.putString("ID", mContext.getString(R.string.get_view_type));
                bundle1.putBoolean("TAG", false);
                Utility utility = Utility.getInstance(mContext);
                boolean isUserLoggedIn = utility.IsUserLoggedIn();
                bundle1.putBoolean(mContext.getString(R.string.is_user_loged_in), isUserLoggedIn);
            } else if (ac_id.equalsIgnoreCase(mContext.getString(R.string.get_url))) {
                ArrayList<Order> cartitems = appDataHandler.getBookmarks();
                if (cartitems != null && cartitems.size() > 0) {
                    Utility utility = Utility.getInstance(mContext);
                    for (int i = 0; i < cartitems.size(); i++) {
                        Order order = cartitems.get(i);
                        Product product = order.getProduct();
                        ArrayList<Offer> prices = product.getVariants();
                        Offer price = prices.get(order.getVariantIndex());
                        String sku = price.getSku() + ":" + order.getStatus();
                    }
                    bundle1.putBoolean("REQUEST_STATUS", true);
                } else {
                    bundle1.putBoolean("REQUEST_STATUS", false);
                    bundle1.putBoolean("TAG", false);
                }
                bundle1.putString("ID", mContext.getString(R.string.get_url));
            } else if (ac_id.equalsIgnoreCase(mContext.getString(R.string.call_back))) {
                bundle1.putBoolean("REQUEST_STATUS", true);
                bundle1.putString("ID", ac_id);
                // The call_backlist string array is copied into a java.util.ArrayList and stored
                // under the ID text itself, so a receiver that casts the value to ArrayList gets
                // that type rather than the fixed-size list Arrays.asList returns.
                ArrayList<String> avail_types = new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(
                        R.array.call_backlist)));
                bundle1.putSerializable(ac_id, avail_types);
            } else if (ac_id.equalsIgnoreCase(mContext.getString(R.string.config))) {
                // The config branch sends a JSON string with checkout_backpress true under the ID
                // key; any ID not matched above gets only REQUEST_STATUS false.
                JSONObject jsonObject = new JSONObject();
                bundle1.putBoolean("REQUEST_STATUS", true);
                bundle1.putString("ID", ac_id);
                jsonObject.put(mContext.getString(R.string.checkout_backpress), true);
                bundle1.putSerializable(ac_id, jsonObject.toString());
            } else {
                bundle1.putBoolean("REQUEST_STATUS", false);
            }

            message.setData(bundle1);
            msg.replyTo.send(message);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Builds the order summary rows into AppState's sections list and replies with code 27, that
     * list under the list key, the caller's TAG and REQUEST_STATUS true. The reply reuses the
     * incoming bundle, so every key the caller sent comes back as well.
     */
    private void handleOrderDetailRequest(Message msg) {
        try {

            Bundle bundle = msg.getData();
            if (bundle != null) {
                Message message = Message.obtain(null, 27);

                String tag = bundle.getString("TAG");
                try {
                    float subTotal = 0;
                    float totalPrice = 0;
                    float shippingCharge = 0;
                    ArrayList<Rating> ratings = appDataHandler.getSections();
                    ArrayList<Order> cartitems = appDataHandler.getBookmarks();
                    // Rows are rebuilt only when the sections list exists and is empty and the
                    // cart list has at least one order; otherwise the sections list is sent back
                    // as it stands, so rows built on an earlier call are reused until something
                    // empties that list.
                    if (ratings != null && ratings.size() < 1 && cartitems != null && cartitems.size() > 0) {
                        ratings.clear();
                        Rating subTotalRating = new Rating();
                        Rating discountRating = new Rating();
                        // Two rows always appear in this order: sub total (verified true) then
                        // discount (verified false); a shipping row may follow.
                        subTotalRating.setComment(mContext.getString(R.string.sub_total));
                        discountRating.setComment(mContext.getString(R.string.discount));
                        discountRating.setVerified(false);
                        subTotalRating.setVerified(true);

                        if (cartitems != null && cartitems.size() > 0) {
                            for (int i = 0; i < cartitems.size(); i++) {

                                try {
                                    Order order = cartitems.get(i);
                                    Product product = order.getProduct();
                                    ArrayList<Offer> prices = product.getVariants();
                                    // Each order adds its variant's discount rate times
                                    // getStatus(), which serves as the quantity here, to subTotal,
                                    // and the original price times the quantity to totalPrice,
                                    // falling back to the discount rate when the original price is
                                    // 0 or less. Example: 80 (original 100) × 2 plus 50 (no
                                    // original) × 1 gives subTotal 210 and totalPrice 250.
                                    float actualPrice = prices.get(order.getVariantIndex()).getDiscountRate();
                                    subTotal += actualPrice * order.getStatus();
                                    Offer price = prices.get(order.getVariantIndex());
                                    if (price.getOriginalPrice() > 0) {
                                        totalPrice += price.getOriginalPrice() * order.getStatus();
                                    } else {
                                        totalPrice += actualPrice * order.getStatus();
                                    }

                                    //shipping charge calculation

                                    if (prices.get(order.getVariantIndex()).isShippingChargeable()) {
                                        // Shipping is added once per cart line when that variant
                                        // is chargeable and is not multiplied by quantity: a
                                        // charge of 40 on a line with quantity 3 adds 40.
                                        shippingCharge += prices.get(order.getVariantIndex()).getShippingCharge();
                                    }

                                } catch (Exception e) {
                                    bundle.putBoolean("REQUEST_STATUS", false);
                                    e.printStackTrace();
                                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName());
                                }
                            }

                            float discount = 0;
                            // Discount is the amount by which the original-price total exceeds the
                            // paid total and never goes below 0: with totals 250 and 210 it is 40.
                            if (totalPrice > subTotal) {
                                discount = totalPrice - subTotal;
                            }

                            // The sub total row shows the larger total, so in the example the rows
                            // read 250 and 40, and 250 minus 40 gives back the amount actually
                            // charged, 210.
                            if (totalPrice > subTotal) {
                                subTotalRating.setScore(totalPrice);
                            } else {
                                subTotalRating.setScore(subTotal);
                            }
                            discountRating.setScore(discount);
                            ratings.add(subTotalRating);
                            ratings.add(discountRating);

                            // The shipping row is added only when the summed charge is positive,
                            // so a cart with no chargeable lines gets just two rows.
                            if(shippingCharge > 0 ){
                                Rating shipping = new Rating();
                                shipping.setComment(mContext.getString(R.string.shipping_charges));
                                shipping.setVerified(true);
                                shipping.setScore(shippingCharge);
                                ratings.add(shipping);
                            }

                        } else {

                            subTotalRating.setScore(0);
                            discountRating.setScore(0);
                            ratings.add(subTotalRating);
                            ratings.add(discountRating);
                        }
                    }
                    // The list is sent as a Serializable; if AppState returned null for sections,
                    // the list key carries null while REQUEST_STATUS is still true.
                    bundle.putSerializable(mContext.getString(R.string.list), ratings);
                    bundle.putString("TAG", tag);
                    bundle.putBoolean("REQUEST_STATUS", true);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            } else {
                try {
                    Message message1 = Message.obtain(null, msg.what);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("REQUEST_STATUS", false);
                    message1.setData(bundle1);
                    msg.replyTo.send(message1);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Dispatches on TAG: add, update, list, clear_list and delete change or read the cart, while
     * add_all does nothing. Paths that change the cart write ZepoDatabaseHelper first and then
     * AppState's cart list, and replies built here use code 9. A missing TAG throws a
     * NullPointerException that the outer catch reports.
     */
    private void _handleCartRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            Utility utility = Utility.getInstance(mContext);

            if (bundle != null) {
                String tag = bundle.getString("TAG");
                if (tag.equalsIgnoreCase(mContext.getString(R.string.add))) {

                    boolean checkOutDetails = false;
                    if (bundle.containsKey("send_order_details")) {
                        checkOutDetails = bundle.getBoolean("send_order_details");
                    }
                    Bundle b = new Bundle();
                    Order order = (Order) bundle.getSerializable(mContext.getResources().getString(
                            R.string.cart_item));


                    ZepoDatabaseHelper dbHelper;

                    boolean addOnline = true;
                    boolean added;

                    dbHelper = new ZepoDatabaseHelper(mContext);


                    String result = "";

                    Log.d("appdebug","AddtoCart Inserting in database ");
                     // The database add always uses quantity 1; its returned text is checked
                     // below, and only the no_quantity resource text, ignoring case, counts as a
                     // refusal.
                     result = dbHelper.addToCart(order, 1);


                    Message addToCartMsg = Message.obtain(null,
                            9);

                    // On acceptance the order is saved into AppState and AddToCartHandler receives
                    // the database result, a quantity change of 1, the checkout flag and the TAG,
                    // together with msg.replyTo, so no reply is built here.
                    if(!result.equalsIgnoreCase(mContext.getString(R.string.no_quantity))){
                        appDataHandler.saveBookmark(order);



                        AddToCartHandler addToCart = new AddToCartHandler(9,
                                msg.replyTo, mContext, order, result, 1, checkOutDetails, tag);
                        addToCart.sendAddToCartRequest();
                        addOnline = false;
                        added = true;

                    }else{
                        added = false;
                    }

                    Log.d("appdebug" , result);

                    // addOnline stays true only when the database refused the add, so this direct
                    // reply goes out only in that case, with REQUEST_STATUS false (added) and the
                    // database text under the add key.
                    if (addOnline) {

                        b.putString("TAG", mContext.getResources().getString(R.string.add));
                        b.putString(mContext.getResources().getString(R.string.add), result);
                        b.putBoolean("REQUEST_STATUS", added);
                        addToCartMsg.setData(b);
                        msg.replyTo.send(addToCartMsg);

                    }

                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.update))) {

                    Bundle b = new Bundle();
                    boolean checkOutDetails = false;
                    if (bundle.containsKey("send_order_details")) {
                        checkOutDetails = bundle.getBoolean("send_order_details");
                    }

                    Order order = (Order) bundle.getSerializable(mContext.getResources().getString(
                            R.string.cart_item));
                    ZepoDatabaseHelper dbHelper= new ZepoDatabaseHelper(mContext);
                    // The old quantity is read from the caller's order before updateCartQuantity
                    // runs, and the new one comes from the ID int; AddToCartHandler gets the
                    // difference and the old value. Example: 2 to 5 passes +3 and 2, while 5 to 1
                    // passes −4 and 5; a missing ID reads as 0.
                    int oldQuantity = order.getStatus();
                    int actualQuantity = bundle.getInt("ID");
                    String msgResultZepo = dbHelper.updateCartQuantity(order, actualQuantity);
                    // AppState is updated right after the database and before AddToCartHandler
                    // starts, so both local stores already hold the order when the server request
                    // begins.
                    appDataHandler.saveBookmark(order);

                    AddToCartHandler addToCart = new AddToCartHandler(9, msg.replyTo, mContext,
                            order, msgResultZepo, actualQuantity - oldQuantity, oldQuantity, checkOutDetails, tag);
                    addToCart.sendAddToCartRequest();



                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.add_all))) {

                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.list))) {

                    boolean checkOutDetails = false;
                    if (bundle.containsKey("send_order_details")) {
                        checkOutDetails = bundle.getBoolean("send_order_details");
                    }

                    // Loading the cart is left to GetCartHandler with the request's own code (9)
                    // and the checkout flag; nothing is sent from here.
                    GetCartHandler getCart = new GetCartHandler(msg.what, msg.replyTo,
                            mContext, checkOutDetails);
                    getCart.requestCart();

                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {

                    Bundle b = new Bundle();
                    boolean clear = true;
                    ZepoDatabaseHelper dbHelper = new ZepoDatabaseHelper(mContext);
                    // AppState's cart list is cleared only when the database clear returns true,
                    // and the reply's REQUEST_STATUS is that same result, so a failed database
                    // clear leaves both stores as they were.
                    clear = dbHelper.clearCart();

                    if (clear)
                        appDataHandler.clearBookmarks();

                    Message clearListMessage = Message.obtain(null, 9);
                    b.putBoolean("REQUEST_STATUS", clear);
                    clearListMessage.setData(b);
                    msg.replyTo.send(clearListMessage);

                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.delete))) {

                    Bundle b = new Bundle();
                    boolean clear = true;

                        // Deleting requires a connection even for orders that exist only locally;
                        // offline, nothing is removed and the reply carries REQUEST_STATUS false
                        // and the zepo_remove_cart_product_fail_no_internet text under the delete
                        // key.
                        if(NetworkManager.getInstance(mContext).isConnected()) {

                            Order order = (Order) bundle.getSerializable(mContext.getResources().getString(
                                    R.string.cart_item));

                            ZepoDatabaseHelper dbHelper = new ZepoDatabaseHelper(mContext);


                            // The order is looked up in AppState's cart list; when indexOfBookmark
                            // returns missingIndex nothing is removed from either store and the
                            // reply reports false.
                            int index = appDataHandler.indexOfBookmark(order);

                            if (index != appDataHandler.missingIndex) {


                                // The database row and the AppState entry are both removed before
                                // any server call, and the reply's ID is the index the item had,
                                // so the receiver can drop that position.
                                dbHelper.removeCartItem(order);


                                appDataHandler.removeBookmark(index);

                                Log.d("appdebug", "RemoveFromCart Locally");

                                b.putInt("ID", index);

                                // For an order that is not local, clear keeps its initial true, so
                                // the reply below reports the local removal as done while
                                // CartActionHandler takes the server removal with msg.replyTo and
                                // the checkout flag.
                                if (order.isLocal()) {
                                    clear = true;
                                } else {
                                    boolean checkOutDetails = false;
                                    if (bundle.containsKey("send_order_details")) {
                                        checkOutDetails = bundle.getBoolean("send_order_details");
                                    }

                                    CartActionHandler CartActionHandler = new CartActionHandler(9, msg.replyTo, mContext, order, checkOutDetails);


                                    CartActionHandler.removeFromCart();

                                }
                            } else {
                                clear = false;
                            }
                        }else{
                            clear = false;
                            String msgr = mContext.getResources().getString(R.string.zepo_remove_cart_product_fail_no_internet);
                            b.putString(mContext.getResources().getString(R.string.delete), msgr);
                        }


                        // Every delete outcome reaches this reply, with TAG delete and
                        // REQUEST_STATUS taken from clear.
                        Message message = Message.obtain(null, 9);

                        b.putString("TAG", mContext.getResources().getString(R.string.delete));

                        b.putBoolean("REQUEST_STATUS", clear);


                        message.setData(b);
                        msg.replyTo.send(message);

                    }else if (tag.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {
                        new ZepoDatabaseHelper(mContext).clearCart();
                        appDataHandler.clearBookmarks();
                }
            } else {

                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle1);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Wipes AppState's lists and state plus the wish list and cart tables, and unless
     * isFromPreviewMain is true also empties the zepo_basic_details preferences; the reply uses
     * code 24 with REQUEST_STATUS false in all cases. A null bundle makes getBoolean throw, and
     * nothing is cleared or sent.
     */
    private void _handlePreviewLogoutRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean fromPreviewMain = bundle.getBoolean("isFromPreviewMain", false);

            Message message = Message.obtain(null, 24);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", false);
            appDataHandler.clearRecentPosts();
            appDataHandler.clearFeaturedPosts();
            appDataHandler.reset();
            appDataHandler.clearModules();
            appDataHandler.clearBookmarks();
            ZepoDatabaseHelper zepoDatabaseHelper = new ZepoDatabaseHelper(mContext);
            zepoDatabaseHelper.clearWishList();
            zepoDatabaseHelper.clearCart();

            if(!fromPreviewMain) {
                // Clear basic details
                SharedPreferences sharedPreferences = mContext.getSharedPreferences("zepo_basic_details", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.clear();
                // commit writes synchronously, so the preferences are already empty when the reply
                // below is sent.
                editor.commit();
            }

            message.setData(b);
            msg.replyTo.send(message);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Passes the request straight to BannerHandler with the request's code (2) and reply
     * Messenger; nothing here catches exceptions, so any thrown while creating the handler or
     * starting the fetch reach sendRequest's caller.
     */
    private void _handleSmartCollectionRequest(Message msg) {
        new BannerHandler(msg.what, msg.replyTo, mContext).fetchBanners();
    }

    /**
     * Replies at once with REQUEST_STATUS false under the request's code, without reading the
     * request data.
     */
    private void _handleBannerRequest(Message msg) {
        try {
            Message message = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);
            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Same delegation as _handleSmartCollectionRequest, reached from handleContactUsRequest when
     * no shop response is cached, so BannerHandler runs with that request's code (21).
     */
    void _handleShopRequest(Message msg) {

        new BannerHandler(msg.what, msg.replyTo, mContext).fetchBanners();

    }

    /**
     * Replies with code 11 and REQUEST_STATUS false whatever the request holds.
     */
    private void _handlePagesRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 11);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", false);

            message.setData(bundle);
            msg.replyTo.send(message);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Serves policies cached as a JSON array text under the policy key in the package-named
     * preferences. A non-empty cached array is sent at once in TAG, with the page container set to
     * "policies", and PolicyHandler is still started to fetch them; an empty array replies false
     * and fetches nothing; no cached text only starts PolicyHandler. Cached text that is not a
     * valid array makes the JSONArray constructor throw, which is reported, and no reply is sent.
     */
    private void _handlePolicyRequest(Message msg) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                mContext.getPackageName(), Context.MODE_PRIVATE);

        String policyResponse = sharedPreferences.getString(mContext.getResources().getString(R.string.policy), "");

        try {
            if (!TextUtils.isEmpty(policyResponse)) {
                JSONArray jsonArray = new JSONArray(policyResponse);
                Message message = Message.obtain(null, 38);
                Bundle b = new Bundle();
                if (jsonArray.length() > 0) {
                    try {
                        b.putString(mContext.getResources().getString(R.string.bundle_page_container), "policies");
                        b.putBoolean("REQUEST_STATUS", true);
                        b.putString("TAG", jsonArray.toString());
                        message.setData(b);
                        msg.replyTo.send(message);
                        PolicyHandler policyHandler = new PolicyHandler(msg.replyTo, mContext);
                        policyHandler.requestPolicies();
                    } catch (Exception e) {
                        b.putBoolean("REQUEST_STATUS", false);
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                        message.setData(b);
                        msg.replyTo.send(message);
                    }
                } else {
                    b.putBoolean("REQUEST_STATUS", false);
                    message.setData(b);
                    msg.replyTo.send(message);
                }
            } else {
                PolicyHandler policyHandler = new PolicyHandler(msg.replyTo, mContext);
                policyHandler.requestPolicies();
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Answers per-screen flags chosen by an exact, case-sensitive TAG match against
     * cart_order_details, product, cart, more_page, category or search; a missing TAG or an
     * unmatched one sends no reply. Every reply carries TAG config and REQUEST_STATUS true.
     */
    private void _handleConfigRequest(Message msg) {
        try {
            Bundle bundle = msg.getData();
            if (bundle != null && bundle.containsKey("TAG")) {
                String tag = bundle.getString("TAG");
                if (tag.equals(mContext.getResources().getString(R.string.cart_order_details))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle b_res = new Bundle();
                    b_res.putString("TAG", mContext.getString(R.string.config));
                    b_res.putBoolean("REQUEST_STATUS", true);
                    b_res.putBoolean(mContext.getResources().getString(R.string.cart_order_details),
                            true);
                    b_res.putBoolean(mContext.getResources().getString(R.string.filter),
                            true);
                    message.setData(b_res);
                    msg.replyTo.send(message);

                } else if (tag.equals(mContext.getResources().getString(R.string.product))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle b_res = new Bundle();
                    b_res.putString("TAG", mContext.getString(R.string.config));
                    b_res.putBoolean("REQUEST_STATUS", true);
                    b_res.putBoolean(mContext.getResources().getString(R.string.filter),
                            true);
                    message.setData(b_res);
                    msg.replyTo.send(message);

                } else if (tag.equals(mContext.getResources().getString(R.string.cart))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle b_res = new Bundle();
                    b_res.putString("TAG", mContext.getString(R.string.config));
                    b_res.putBoolean("REQUEST_STATUS", true);
                    b_res.putBoolean(mContext.getResources().getString(R.string.coupon),
                            true);
                    message.setData(b_res);
                    msg.replyTo.send(message);

                } else if (tag.equals(mContext.getResources().getString(R.string.more_page))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle b_res = new Bundle();
                    b_res.putString("TAG", mContext.getString(R.string.config));
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                            mContext.getPackageName(), Context.MODE_PRIVATE);
                    boolean contactusStatus = sharedPreferences.getBoolean(mContext.getString(R.string.tag_showContactUs), true);
                    boolean loveStatus = sharedPreferences.getBoolean(mContext.getString(R.string.tag_show_love), true);
                    b_res.putBoolean(mContext.getString(R.string.is_show_your_love), loveStatus);

                    String moreTitle = sharedPreferences.getString(mContext.getString(R.string.tag_more_title), "");
                    String priceListTitle = sharedPreferences.getString(mContext.getString(R.string.tag_info_title), "");
                    String loveTitle = sharedPreferences.getString(mContext.getString(R.string.tag_show_love_title), "");
                    String contactTitle = sharedPreferences.getString(mContext.getString(R.string.tag_showContactUs_title), "");
                    if(!TextUtils.isEmpty(moreTitle) && !moreTitle.equalsIgnoreCase("null")){
                        b_res.putString(mContext.getString(R.string.tag_more_title), moreTitle);
                    }
                    if(!TextUtils.isEmpty(priceListTitle) && !priceListTitle.equalsIgnoreCase("null")){
                        b_res.putString(mContext.getString(R.string.tag_info_title), priceListTitle);
                    }
                    if(!TextUtils.isEmpty(loveTitle) && !loveTitle.equalsIgnoreCase("null")){
                        b_res.putString(mContext.getString(R.string.tag_show_love_title), loveTitle);
                    }
                    if(!TextUtils.isEmpty(contactTitle) && !contactTitle.equalsIgnoreCase("null")){
                        b_res.putString(mContext.getString(R.string.tag_showContactUs_title), contactTitle);
                    }


                    b_res.putBoolean(mContext.getString(R.string.is_contact_us), contactusStatus);
                    b_res.putBoolean("REQUEST_STATUS", true);


                    message.setData(b_res);
                    msg.replyTo.send(message);


                } else if (tag.equals(mContext.getResources().getString(R.string.category))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle b_res = new Bundle();
                    b_res.putString("TAG", mContext.getString(R.string.config));
                    // Category and search give the same answer: the saved pagination flag,
                    // defaulting to false, under is_pagination.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                    boolean paginationStatus = sharedPreferences.getBoolean(mContext.getString(R.string.tag_pagination), false);
                    b_res.putBoolean(mContext.getString(R.string.is_pagination), paginationStatus);
                    b_res.putBoolean("REQUEST_STATUS", true);

                    message.setData(b_res);
                    msg.replyTo.send(message);
                } else if (tag.equals(mContext.getResources().getString(R.string.search))) {
                    Message message = Message.obtain(null, msg.what);
                    Bundle b_res = new Bundle();
                    b_res.putString("TAG", mContext.getString(R.string.config));
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
                    boolean paginationStatus = sharedPreferences.getBoolean(mContext.getString(R.string.tag_pagination), false);
                    b_res.putBoolean(mContext.getString(R.string.is_pagination), paginationStatus);
                    b_res.putBoolean("REQUEST_STATUS", true);
                    message.setData(b_res);
                    msg.replyTo.send(message);

                }

            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * TAG holds the last page loaded as text; empty or missing means none, so page becomes 1, and
     * "3" asks for page 4. A non-numeric TAG makes Integer.parseInt throw outside any try here.
     * With the filter key present, the filter list and the true flag go to the longer
     * ProductListHandler constructor; otherwise only the category id, page and Category model are
     * passed.
     */
    private void _handleProductRequest(Message msg) {

        Bundle b = msg.getData();
        if (b != null) {
            String nextUrl = b.getString("TAG");
            int page = 0;

            if (!TextUtils.isEmpty(nextUrl))
                page = Integer.parseInt(nextUrl);

            page = page + 1;

            if (b.containsKey(mContext.getResources().getString(R.string.filter))) {
                Category categoryModel = (Category) b
                        .getSerializable(mContext.getString(R.string.categorymodel));
                String catId = b.getString("ID");
                ArrayList filterItems = (ArrayList) b
                        .getSerializable(mContext.getResources().getString(R.string.filter));
                ProductListHandler mProductRequesthandler = new ProductListHandler(msg.replyTo,
                        mContext, catId, String.valueOf(page), msg.what, categoryModel, filterItems, true);
                mProductRequesthandler.requestProducts();

            } else {

                // start server process
                String catId = b.getString("ID");
                Category categoryModel = (Category) b
                        .getSerializable(mContext.getString(R.string.categorymodel));

                ProductListHandler mProductRequesthandler = new ProductListHandler(msg.replyTo,
                        mContext, catId, String.valueOf(page), msg.what, categoryModel);
                mProductRequesthandler.requestProducts();
            }
        } else {
            try {
                Message message = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle);
                msg.replyTo.send(message);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }

    }

    /**
     * Reads the Product stored under the list key and hands it to SingleProductHandler with the
     * request's code and reply Messenger; a wrong type under that key makes the cast throw, which
     * is reported, and no reply is sent.
     */
    private void _handleAllProductRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            try {
                Product model = (Product) bundle.getSerializable(mContext
                        .getString(R.string.list));

                SingleProductHandler mProductRequesthandler = new SingleProductHandler(msg.what,
                        msg.replyTo, mContext, model);
                mProductRequesthandler.fetchSingleProduct();

            }  catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }

        } else {
            try {
                Message message = Message.obtain(null, msg.what);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle1);
                msg.replyTo.send(message);
            } catch (Exception e) {
                try {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                } catch (Exception reportError) {
                    new ErrorReporter(mContext, reportError, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        }

    }

    /**
     * Replies with code 12 and the sort options from getSortTypes under avail_soting_type_list;
     * the request data is not read.
     */
    private void _handleGetSortingListRequest(Message msg) {

        try {
            Message message = Message.obtain(null, 12);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            ArrayList<Address> list = getSortTypes();

            bundle.putSerializable(mContext.getResources().getString(
                    R.string.avail_soting_type_list), list);
            message.setData(bundle);
            msg.replyTo.send(message);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Wraps each string of the sort_option_items_new array in an Address, putting the label in
     * both street and city and empty text in zip code and country; _handleSortedListRequest
     * matches a requested label against the street field of these objects.
     */
    private ArrayList<Address> getSortTypes() {
        ArrayList<Address> list = new ArrayList<Address>();
        ArrayList<String> avail_types = new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(
                R.array.sort_option_items_new)));

        for (int i = 0; i < avail_types.size(); i++) {
            String value = avail_types.get(i);
            Address sort = new Address();
            sort.setStreet(value);
            sort.setCity(value);
            sort.setZipCode("");
            sort.setCountry("");
            list.add(sort);
        }
        return list;
    }

    /**
     * Sorts the product list from the request in place by the label in ID and replies with code
     * 13. The label must first equal, ignoring case, one of the sort_option_items_new entries and
     * then one of the four known labels; otherwise REQUEST_STATUS is false and the list comes back
     * unsorted. A null ID never matches, because equalsIgnoreCase(null) returns false.
     */
    private void _handleSortedListRequest(Message msg) {
        try {

            Bundle b1 = msg.getData();
            String id = b1.getString("ID");
            ArrayList<Product> productList = (ArrayList<Product>) b1
                    .getSerializable(mContext.getResources().getString(
                            R.string.product_list));
            boolean status = false;
            ArrayList<Address> list = getSortTypes();

            for (int i = 0; i < list.size(); i++) {
                Address sort = list.get(i);

                if (sort.getStreet().equalsIgnoreCase(id)) {

                    if (id.equalsIgnoreCase(mContext.getString(R.string.high_to_low_zepo))) {
                        productList = sortOnPrice(productList, true);
                        status = true;
                        break;
                    } else if (id
                            .equalsIgnoreCase(mContext.getString(R.string.low_to_high_zepo))) {
                        productList = sortOnPrice(productList, false);
                        status = true;
                        break;
                    } else if (id.equalsIgnoreCase(mContext.getString(R.string.Discount_zepo))) {
                        productList = sortOnDiscount(productList);
                        status = true;
                        break;
                    } else if (id.equalsIgnoreCase(mContext.getString(R.string.What_New_zepo))) {
                        productList = sortOnCreatedDate(productList);
                        status = true;
                        break;
                    }
                }
            }

            Message message = Message.obtain(null, 13);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", status);
            b.putSerializable(mContext.getResources().getString(R.string.product_list),
                    productList);

            message.setData(b);
            msg.replyTo.send(message);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }

    }

    private void _handleOrderRequest(Message msg) {

    }

    private void _handleTransactionRequest(Message msg) {

    }

    /**
     * Marks the library initialized and in native mode, loads cart and wish list from the database
     * into AppState, and for a logged-in user also starts GetCartHandler with code 9 and no order
     * details. The reply with the request's code (14) and REQUEST_STATUS true is sent after
     * requestCart returns.
     */
    private void initLibData(Message msg) {
        try {
            AppGlobals.settings.setLibInitialized(true);
            AppGlobals.settings.setNativeMode(true);


            // This class fills AppState's cart and wish lists from the database only here, and the
            // delete and wish list paths look items up in those lists, so they rely on this having
            // run first.
            initFromDatabase();


            Utility utility = Utility.getInstance(mContext);

            if(utility.IsUserLoggedIn()){
                new GetCartHandler(9, msg.replyTo,
                        mContext, false).requestCart();
            }



            Message messageTenant = Message.obtain(null, msg.what);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            messageTenant.setData(bundle);
            msg.replyTo.send(messageTenant);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Works out the page from TAG as _handleProductRequest does, but parseInt is inside the try,
     * so a non-numeric TAG is reported and no request starts. The category id is empty and the
     * isEnabled flag goes to ProductListHandler; a null bundle sends no reply.
     */
    private void _handleHomeProductRequest(Message msg) {
        try {
            Bundle b = msg.getData();
            if(b != null) {
                String nextUrl = b.getString("TAG");
                int page = 0;
                String catId = "";

                if (!TextUtils.isEmpty(nextUrl))
                    page = Integer.parseInt(nextUrl);


                page = page + 1;
                // start server process
                ProductListHandler mProductRequesthandler = new ProductListHandler(msg.replyTo,
                            mContext, catId, String.valueOf(page), msg.what, appDataHandler.isEnabled());

                mProductRequesthandler.requestProducts();

            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Passes the request straight to CategoryHandler with the request's code and reply Messenger,
     * with no exception handling here.
     */
    private void _handleCategoryRequest(Message msg) {

        new CategoryHandler(msg.what, msg.replyTo, mContext).fetchCategories();

    }

    /**
     * Replaces AppState's wish list with the database's wish list items and its cart list with the
     * database's cart items; every call reloads both from the tables.
     */
    private void initFromDatabase() {
        ZepoDatabaseHelper dbHelper = new ZepoDatabaseHelper(mContext);

        appDataHandler.setModules(dbHelper.getWishListItems());
        appDataHandler.setBookmarks(dbHelper.getCartItems());
    }

    /**
     * This method will handle add to wish list
     */
    private void _handleWishListRequest(Message msg) {

        // A missing TAG throws a NullPointerException here, which the catch below reports, and no
        // reply is sent.
        try {
            Bundle bundle = msg.getData();
            if (bundle != null) {
                String tag = bundle.getString("TAG");

                // The add tag toggles: a product not found in AppState's wish list (indexOfModule
                // returns missingIndex) is saved to the database and appended, and one already
                // present is removed from both. The reply's ID is the index found before the
                // change, so missingIndex means the product was added and any other value is the
                // position that was removed.
                if (tag.equalsIgnoreCase(mContext.getString(R.string.add))) {
                    Product product = (Product) bundle
                            .getSerializable(mContext.getResources().getString(
                                    R.string.wish_list));
                    int index = appDataHandler.indexOfModule(product);
                    ZepoDatabaseHelper dbHelper = new ZepoDatabaseHelper(mContext);
                    if (index == appDataHandler.missingIndex) {

                        dbHelper.saveWishListItem(product.getId(), product.getShortDescription());

                        // Add Entry to WishList Array
                        ProductHolder moduleItem = new ProductHolder();
                        moduleItem.setProduct(product);
                        appDataHandler.addModule(moduleItem);

                        //Event Tracking
                        PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(mContext);
                        // The event price is the first variant's discount rate, or its original
                        // price when the rate is 0 or less; a product with no variants throws here
                        // after it was already saved and added, so no reply is sent.
                        float price = product.getVariants().get(0).getDiscountRate();
                        if (price <= 0)
                            price = product.getVariants().get(0).getOriginalPrice();
                        String valueWithEightDecimals = plobalFunctions.formatCurrency(price+"");

                        String itemId = product.getId()+"_"+valueWithEightDecimals+"_"+1;
                        // The event value is the price cast to long, which drops the fraction:
                        // 199.99 is sent as 199.
                        plobalFunctions.sendEventWithAction("Engagement", mContext.getString(R.string.action_add_to_favorite), AppGlobals.settings.getAppName() +"_"+ plobalFunctions.getCurrencyUnit(), (long) price,"add_to_favorite_click");

                    } else {

                        dbHelper.removeWishListItem(product.getId());
                        appDataHandler.removeModule(index);
                    }

                    Message responseMessage = Message.obtain(null, 10);

                    Bundle response = new Bundle();

                    response.putBoolean("REQUEST_STATUS", true);
                    response.putInt("ID", index);
                    responseMessage.setData(response);
                    msg.replyTo.send(responseMessage);

                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.add_all))) {

                } else if (tag.equalsIgnoreCase(mContext.getString(R.string.clear_list))) {

                    // Clearing empties both the wish list table and AppState's list but sends no
                    // reply; the add_all tag above does nothing at all.
                    ZepoDatabaseHelper dbHelper = new ZepoDatabaseHelper(mContext);
                    dbHelper.clearWishList();
                    appDataHandler.clearModules();

                }

            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }


    /**
     * Needs a non-empty keywords value; without it, or without a bundle, the caller gets code 7
     * with REQUEST_STATUS false. The page comes from TAG as in _handleProductRequest, and a
     * non-numeric TAG is not caught here.
     */
    private void _handleProductSearchRequest(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            String searchterm = bundle.getString(mContext
                    .getString(R.string.keywords));

            String nextUrl = bundle.getString("TAG");

            int page = 0;

            if (!TextUtils.isEmpty(nextUrl))
                page = Integer.parseInt(nextUrl);

            page = page + 1;
            if (!TextUtils.isEmpty(searchterm)) {
                // For a search the category id is empty and the search term goes in the category's
                // place in the argument list, followed by the page as text.
                ProductListHandler mProductRequesthandler = new ProductListHandler(msg.replyTo,
                        mContext, "", searchterm, page + "", msg.what, true);
                mProductRequesthandler.requestProducts();
            } else {
                try {
                    Message message = Message.obtain(null, 7);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle1);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } else {
            try {
                Message message = Message.obtain(null, 7);
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle1);
                msg.replyTo.send(message);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * With a TAG, answers locally: is_user_loged_in returns Utility's login state, and config
     * returns a JSON with is_login_btn_req true and a share text built from the app name; any
     * other TAG gets no reply. Without a TAG the bundle is a login form, and its email and
     * password go to LoginHandler when online, while offline gets REQUEST_STATUS false with the
     * check_internet text.
     */
    private void _handleNativeLoginRequest(Message msg) {

        try {
            Bundle b = msg.getData();
            if (b != null) {
                if (b.containsKey("TAG")) {
                    String tag = b.getString("TAG");

                    if (tag.equalsIgnoreCase(mContext.getResources().getString(
                            R.string.is_user_loged_in))) {
                        Message message = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", mContext.getResources().getString(
                                R.string.is_user_loged_in));
                        bundle.putBoolean("REQUEST_STATUS", true);
                        Utility utility = Utility.getInstance(mContext);
                        boolean istatus = utility.IsUserLoggedIn();

                        bundle.putBoolean(mContext.getString(R.string.is_user_loged_in), istatus);
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    }

                    if (tag.equalsIgnoreCase(mContext.getResources().getString(
                            R.string.config))) {
                        try {

                            String appName = AppGlobals.settings.getAppName();
                            // The share text embeds the app name from AppGlobals.settings, e.g. a
                            // name "Shop" gives "Hey! Have you tried Shop's amazing new app yet ?
                            // ...".
                            String text = "Hey! Have you tried " + appName + "'s"
                                    + " amazing new app yet ? I am sure you'll love it !! "
                                    + "Download the app";

                            Message message = Message.obtain(null, msg.what);
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("REQUEST_STATUS", true);
                            bundle.putString("TAG", mContext.getString(R.string.config));
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put(mContext.getString(R.string.is_login_btn_req), true);
                            jsonObject.put(mContext.getString(R.string.share_app), text);
                            bundle.putString(mContext.getString(R.string.config), jsonObject.toString());
                            message.setData(bundle);
                            msg.replyTo.send(message);
                        } catch (Exception e) {
                            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                        }
                    }

                } else {

                    if (NetworkManager.getInstance(mContext).isConnected()) {

                        String email = b.getString(mContext.getResources().getString(R.string.email));
                        String password = b.getString(mContext.getResources().getString(R.string.password));
                        LoginHandler mLoginHandler = new LoginHandler(msg.what, msg.replyTo, mContext, email, password);
                        mLoginHandler.startLogin();

                    } else {
                        Message message = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", false);

                        bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Logs the user out through Utility.logoutLocally, replies with the request's code,
     * REQUEST_STATUS true and the login state read after logout, then clears the cart table and
     * AppState's cart list. Because the clearing comes after send, a send that throws leaves the
     * cart in place.
     */
    private void _handleNativeLogoutRequest(Message msg) {

        try {
            Log.d("appdebug", "Logout Successful");
            Utility utility = Utility.getInstance(mContext);
            utility.logoutLocally();

            Message message = Message.obtain(null, msg.what);
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", true);

            boolean istatus = utility.IsUserLoggedIn();

            b.putBoolean(mContext.getString(R.string.is_user_loged_in), istatus);

            message.setData(b);
            msg.replyTo.send(message);
            ZepoDatabaseHelper dbHelper = new ZepoDatabaseHelper(mContext);

            dbHelper.clearCart();
            appDataHandler.clearBookmarks();

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * The init TAG returns the registration form; the register TAG, when online, passes the
     * Variant list under the list key to RegisterHandler, and offline gets REQUEST_STATUS false,
     * the TAG and the check_internet text. Other tags send no reply, and with no try here a
     * missing TAG throws a NullPointerException to sendRequest's caller.
     */
    private void _handleNativeRegisterRequest(Message msg) {

        Bundle b = msg.getData();
        if (b != null) {
            String tag = b.getString("TAG");

            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.init))) {
                _handleInitRegisterFormRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.register))) {
                if (NetworkManager.getInstance(mContext).isConnected()) {
                    ArrayList<Variant> groups = (ArrayList<Variant>) b.getSerializable(mContext.getResources().getString(R.string.list));
                    RegisterHandler mregisterHandler = new RegisterHandler(msg.what, msg.replyTo, mContext, groups);
                    mregisterHandler.startRegister();
                } else {
                    try {
                        Message message = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", false);
                        bundle.putString("TAG", tag);

                        bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    } catch (Exception e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
            }
        }
    }

    /**
     * Dispatches address work by TAG to the list, add, countries, states and cities handlers
     * below; the config TAG answers at once that editing and removing addresses are both
     * unavailable. Other tags send no reply, and a missing TAG throws a NullPointerException that
     * nothing here catches.
     */
    private void _handleAddressRequest(Message msg) {

        Bundle b = msg.getData();
        if (b != null) {
            String tag = b.getString("TAG");

            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.list))) {
                _handleGetAddressRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.config))) {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", mContext.getString(R.string.config));
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(mContext.getString(R.string.my_address_edit_avail), false);
                    jsonObject.put(mContext.getString(R.string.my_address_remove_avail), false);
                    bundle.putString(mContext.getString(R.string.config), jsonObject.toString());
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.add))) {
                _handleAddShippingAddressRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.countries))) {
                _handleGetCountriesRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.states))) {
                _handleGetStatesRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.cities))) {
                _handleGetCityRequest(msg);
            }
        } else {

            try {
                Message message = Message.obtain(null, msg.what);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                message.setData(bundle);
                msg.replyTo.send(message);
            } catch (Exception e) {
                new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * Starts GetCountriesHandler with the request's code (22) and reply Messenger; the bundle is
     * only checked for null.
     */
    private void _handleGetCountriesRequest(Message msg) {

        try {
            Bundle b = msg.getData();
            if (b != null) {
                GetCountriesHandler mRequestCountriesHandler = new GetCountriesHandler(msg.what, msg.replyTo, mContext);
                mRequestCountriesHandler.requestCountries();
            } else {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    private void _handleGetStatesRequest(Message msg) {

        try {
            Bundle b = msg.getData();
            if (b != null) {

                // The Variant stored under the message key is passed to GetStatesHandler, so the
                // caller must put the chosen item there.
                Variant model = (Variant) b
                        .getSerializable(mContext.getResources().getString(R.string.message));
                GetStatesHandler mRequestStatesHandler = new GetStatesHandler(msg.what, msg.replyTo, mContext, model);
                mRequestStatesHandler.requestStates();
            } else {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Starts GetCitiesHandler with the request's code (22) and reply Messenger.
     */
    private void _handleGetCityRequest(Message msg) {

        try {
            Bundle b = msg.getData();
            if (b != null) {

                Variant model = (Variant) b
                        .getSerializable(mContext.getResources().getString(R.string.message));
                GetCitiesHandler mRequestCitiesHandler = new GetCitiesHandler(msg.what, msg.replyTo, mContext);
                mRequestCitiesHandler.requestCities();
            } else {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Starts GetUserAddressesHandler with the request's code and reply Messenger; nothing else
     * from the bundle is read.
     */
    private void _handleGetAddressRequest(Message msg) {

        try {
            Bundle b = msg.getData();
            if (b != null) {

                GetUserAddressesHandler mRequestUserAddressesHandler = new GetUserAddressesHandler(msg.what, msg.replyTo, mContext);
                mRequestUserAddressesHandler.requestAddresses();

            } else {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    private void _handleAddShippingAddressRequest(Message msg) {

        try {
            Bundle b = msg.getData();

            if (b != null) {
                // The ProductInfo stored under the add key is what AddressHandler receives for the
                // new address; a wrong type there makes the cast throw, which is reported, and no
                // reply is sent.
                ProductInfo productInfo = (ProductInfo) b.getSerializable(mContext.getResources().getString(R.string.add));
                AddressHandler mAddressHandler = new AddressHandler(msg.what, msg.replyTo, mContext, productInfo);
                mAddressHandler.addAddress();
            } else {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);

                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Starts GetPincodesHandler with the request's code (25) and reply Messenger; the bundle is
     * only checked for null.
     */
    private void _handleGetPincodeRequest(Message msg) {

        try {
            Bundle b = msg.getData();
            if (b != null) {
                GetPincodesHandler mPincodeHandler = new GetPincodesHandler(msg.what, msg.replyTo, mContext);
                mPincodeHandler.requestPincodes();
            } else {
                try {
                    Message message = Message.obtain(null, msg.what);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("REQUEST_STATUS", false);
                    message.setData(bundle);
                    msg.replyTo.send(message);
                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Same structure as _handleNativeRegisterRequest: init returns the guest form, guest_login
     * passes the Variant list to GuestLoginHandler when online, offline replies false with the
     * check_internet text, and a missing TAG is not caught here.
     */
    private void _handleGuestLoginRequest(Message msg) {
        Bundle b = msg.getData();
        if (b != null) {
            String tag = b.getString("TAG");
            if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.init))) {
                _handleInitGuestLoginRequest(msg);
            } else if (tag.equalsIgnoreCase(mContext.getResources().getString(R.string.guest_login))) {
                if (NetworkManager.getInstance(mContext).isConnected()) {
                    ArrayList<Variant> groups = (ArrayList<Variant>) b.getSerializable(mContext.getResources().getString(R.string.list));
                    GuestLoginHandler guestLoginHandler = new GuestLoginHandler(msg.what, msg.replyTo, mContext, groups);
                    guestLoginHandler.startGuestLogin();
                } else {
                    try {
                        Message message = Message.obtain(null, msg.what);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("REQUEST_STATUS", false);
                        bundle.putString("TAG", tag);

                        bundle.putString(mContext.getResources().getString(R.string.message), mContext.getResources().getString(R.string.check_internet));
                        message.setData(bundle);
                        msg.replyTo.send(message);
                    } catch (Exception e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
            }
        }
    }


    /**
     * Replies with code 37, TAG init and the zepo_guest_login_form_json resource text under the
     * list key, which the caller parses itself.
     */
    private void _handleInitGuestLoginRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 37);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(R.string.init));
            bundle.putString(mContext.getString(R.string.list), mContext.getString(R.string.zepo_guest_login_form_json));

            message.setData(bundle);
            msg.replyTo.send(message);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Replies with code 20, TAG init and the zepo_register_form_json resource text under the list
     * key.
     */
    private void _handleInitRegisterFormRequest(Message msg) {
        try {
            Message message = Message.obtain(null, 20);
            Bundle bundle = new Bundle();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString("TAG", mContext.getString(R.string.init));
            bundle.putString(mContext.getString(R.string.list), mContext.getString(R.string.zepo_register_form_json));

            message.setData(bundle);
            msg.replyTo.send(message);

        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Custom code for Product Sorting
     */

    private ArrayList<Product> sortOnDiscount(ArrayList<Product> prodList) {

        // Bubble sort in place over n−1 full passes, descending by the first variant's discount
        // percent, (original − rate) × 100 / original, with an original price of 0 counting as 0%.
        // Example: 100 to 80 gives 20% and 50 to 45 gives 10%, so the 20% product moves ahead.
        // Pairs where either product has no variants are never swapped, so such a product holds
        // its place in the list.
        int n = prodList.size();

        for (int i = 1; i < n; i++) {
            for (int j = 0; j < n - 1; j++) {

                ArrayList<Offer> items1 = prodList.get(j).getVariants();
                ArrayList<Offer> items2 = prodList.get(j + 1).getVariants();
                if (items1 != null && items1.size() > 0 && items2 != null && items2.size() > 0) {

                    try {
                        float X1 = items1.get(0).getOriginalPrice();
                        float X2 = items1.get(0).getDiscountRate();
                        float discount1 = 0.0f;
                        if (X1 != 0) {
                            discount1 = ((X1 - X2) * 100) / X1;
                        }
                        float Y1 = items2.get(0).getOriginalPrice();
                        float Y2 = items2.get(0).getDiscountRate();
                        float discount2 = 0.0f;
                        if (Y1 != 0) {
                            discount2 = ((Y1 - Y2) * 100) / Y1;
                        }
                        if (discount1 < discount2) {
                            Product item = prodList.get(j);
                            prodList.set(j, prodList.get(j + 1));
                            prodList.set(j + 1, item);
                        }
                    } catch (Exception e) {
                        new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                    }
                }
            }
        }
        return prodList;
    }

    /**
     * Custom code for Product Sorting
     */

    public ArrayList<Product> sortOnPrice(ArrayList<Product> prodList,
                                          boolean isHightoLow) {
        // Bubble sort with the same n−1 passes, comparing only the first variant's discount rate;
        // isHightoLow true swaps when the left one is cheaper, giving descending order, and false
        // gives ascending. Equal prices never swap, so ties keep their order. Example ascending:
        // rates 30, 10, 20 become 10, 20, 30 in the first pass. A null list makes size() throw,
        // which is reported, and null is returned.
        try {
            int n = prodList.size();
            for (int i = 1; i < n; i++) {
                for (int j = 0; j < n - 1; j++) {


                    ArrayList<Offer> items1 = prodList.get(j).getVariants();
                    ArrayList<Offer> items2 = prodList.get(j + 1).getVariants();
                    if (items1 != null && items1.size() > 0 && items2 != null && items2.size() > 0) {
                        try {
                            float p_one = items1.get(0).getDiscountRate();
                            float p_two = items2.get(0).getDiscountRate();
                            if (isHightoLow) {
                                if (p_one < p_two) {
                                    Product item = prodList.get(j);
                                    prodList.set(j, prodList.get(j + 1));
                                    prodList.set(j + 1, item);
                                }
                            } else {
                                if (p_one > p_two) {
                                    Product item = prodList.get(j);
                                    prodList.set(j, prodList.get(j + 1));
                                    prodList.set(j + 1, item);
                                }
                            }


                        } catch (Exception e) {
                            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
        return prodList;
    }

    /**
     * Custom code for Product Sorting
     */

    public ArrayList<Product> sortOnCreatedDate(ArrayList<Product> prodList) {

        // createdAt is parsed with Long.parseLong as milliseconds since the epoch, and a larger
        // value moves earlier, giving newest first: "2000" ends up ahead of "1000". Comparing the
        // Calendar times gives the same order as comparing the two longs. Pairs with an empty
        // createdAt are not swapped, and a value that fails to parse is reported and that pair is
        // left as it is.
        int n = prodList.size();

        for (int i = 1; i < n; i++) {
            for (int j = 0; j < n - 1; j++) {
                try {
                if(!TextUtils.isEmpty(prodList.get(j).getCreatedAt()) && !TextUtils.isEmpty(prodList.get(j + 1).getCreatedAt())) {
                    Calendar calendar1 = new GregorianCalendar();
                    calendar1.setTimeInMillis(Long.parseLong(prodList.get(j).getCreatedAt()));
                    Calendar calendar2 = new GregorianCalendar();
                    calendar2.setTimeInMillis(Long.parseLong(prodList.get(j + 1).getCreatedAt()));
                    if (calendar1.getTime().compareTo(calendar2.getTime()) < 0) {
                        Product item = prodList.get(j);
                        prodList.set(j, prodList.get(j + 1));
                        prodList.set(j + 1, item);
                    }
                }

                } catch (Exception e) {
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            }
        }
        return prodList;
    }

    /**
     * Builds contact details from the shop JSON cached under SHOP_RESPONSE in the package-named
     * preferences; with nothing cached it falls back to _handleShopRequest instead of replying
     * here.
     */
    private void handleContactUsRequest(Message pMsg) {
        try {
            SharedPreferences sharedPreferences = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
            String response = sharedPreferences.getString("SHOP_RESPONSE", "");

            if (!TextUtils.isEmpty(response)) {
                Message msg = Message.obtain(null, pMsg.what);
                Bundle bundle = new Bundle();
                String address ="", phone ="", notificationEmail="", userLogInEmail="";
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if( jsonObject.has("name")){
                         // The address text starts with the name and appends the address and
                         // contactEmail, each after a "<br>" and only when non-empty: name "Store"
                         // and address "Main St" with no email give "Store<br>Main St". With no
                         // name but an address, the text begins with "<br>".
                         address = jsonObject.getString("name");
                    }

                    if (jsonObject.has("address") && !TextUtils.isEmpty(jsonObject.getString("address"))) {
                        address = address +"<br>" + jsonObject.getString("address");
                    }

                    if (jsonObject.has("contactEmail") && !TextUtils.isEmpty(jsonObject.getString("contactEmail"))) {
                        address = address + "<br>" + jsonObject.getString("contactEmail");
                    }

                    if (jsonObject.has("contactNumber")) {
                        phone = jsonObject.getString("contactNumber");
                    }

                    if (jsonObject.has("notificationContactEmail")) {
                        notificationEmail = jsonObject.getString("notificationContactEmail");
                    }

                    if (jsonObject.has("userLogInEmail")) {
                        userLogInEmail = jsonObject.getString("userLogInEmail");
                    }
                    // Only non-empty address and phone values are put into the contact JSON, which
                    // goes back as text in TAG with REQUEST_STATUS true; a shop JSON with none of
                    // these keys gives "{}".
                    JSONObject contact = new JSONObject();
                    if(!TextUtils.isEmpty(address)) {
                        contact.put(mContext.getResources().getString(R.string.contact_address), address);
                    }
                    if(!TextUtils.isEmpty(phone)) {
                        contact.put(mContext.getResources().getString(R.string.contact_number), phone);
                    }
                    bundle.putBoolean("REQUEST_STATUS", true);
                    bundle.putString("TAG", contact.toString());
                    msg.setData(bundle);
                    pMsg.replyTo.send(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
                }
            } else {
                _handleShopRequest(pMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Returns the description of the Product stored under the "product" key, under the
     * bundle_pdp_desc key with code 42; a missing product makes getDescription throw, which is
     * reported, and no reply is sent.
     */
    private void _handlePDPDescriptionRequest(Message pMsg) {
        try {
            Message msg = Message.obtain(null, 42);
            Bundle bundle = new Bundle();
            Bundle data = pMsg.getData();
            Product product = (Product) data.getSerializable("product");
            String pdpDescription = product.getDescription();
            bundle.putBoolean("REQUEST_STATUS", true);
            bundle.putString(mContext.getResources().getString(R.string.bundle_pdp_desc), pdpDescription);
            msg.setData(bundle);
            pMsg.replyTo.send(msg);
        } catch (Exception e) {
            new ErrorReporter(mContext, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName()).execute();
        }
    }
}
