/*
 * Shows the shopping cart as a one-column RecyclerView whose footer holds the coupon entry, the
 * price breakdown lines and the favourite row. Every server exchange goes through sendCartRequest,
 * which passes a numeric request type, an argument Bundle with a TAG and this fragment's Messenger
 * to the hosting BaseActivity's service. The handle*Response methods take reply Messages and
 * branch on their TAG and REQUEST_STATUS values. They then fill cartItems (read from AppState
 * bookmarks), orderDetailItems and totalAmount, which the totals bar and the place-order flow read
 * later. Checkout moves through login, address and confirmation screens whose results come back
 * through onActivityResult and lead to further requests.
 */
package ecommerce_77.android.app.cart2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.MainMenuTypeThree;
import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.BaseActivity;
import ecommerce_77.android.app.activities.LoginActivity;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.MyAddressesActivity;
import ecommerce_77.android.app.activities.OrderConfirmationActivity;
import ecommerce_77.android.app.cart.AppDispatcher;
import ecommerce_77.android.app.cart.DataCallback;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.Logger;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Coupon state is kept both in fields and in the savedState bundle, and the scroll position is
 * kept in a static bundle. Because that scroll bundle is static, it carries over to the next
 * instance of this fragment.
 */
public class ShoppingCartFragment extends BaseFragment {
    /**
     * Price breakdown lines. getComment is the label, getScore the amount, and isVerified decides
     * whether the amount is added to or subtracted from totalAmount.
     */
    private ArrayList<Rating> orderDetailItems;
    RelativeLayout favoriteView;
    DataCallback mainActivity;
    Bundle savedState;
    ArrayList<Order> syncList;
    private AppState cartStore;
    private Messenger messenger;
    /**
     * Read from the "page_position" argument in onCreateView. It stays -1 until then.
     */
    private int pagePosition = -1;
    /**
     * Stays null until populateCartList reads the AppState bookmarks or handleSyncResponse
     * replaces it. updateCartTotals and the place-order handlers index into it directly.
     */
    ArrayList<Order> cartItems = null;
    CartItemsListener cartItemsListener = null;
    CouponListener quantityClickListener = null;
    private ViewTypeClickListener placeOrderListener = null;
    private CartItemsAdapter cartAdapter = null;
    RecyclerView cartRecyclerView = null;
    private View rootView = null;
    View footerView = null;
    private LayoutInflater layoutInflater = null;
    private final int maxItemsPerRow = 10;
    private final int gridSpanCount = 2;
    LinearLayout orderDetailsContainer;
    TextView applyCouponTextView;
    TextView couponStatusTextView;
    TextView appliedCouponCodeTextView;
    TextView appliedCouponTitleTextView;
    TextView couponSuccessTextView;
    TextView couponFailedTextView;
    CheckBox appliedCouponCheckBox;
    AppDispatcher currencyFormatter;
    float subtotal = 0f, totalAmount = 0f, discountAmount = 0f;
    private ProgressBar progressBar = null;
    EditText couponEditText;
    RelativeLayout couponView;
    RelativeLayout enterCouponView;
    RelativeLayout appliedCouponView;
    boolean isFromPlaceOrder;
    boolean hasCoupon;
    /**
     * Empty until a validate reply or an address-screen result sets it. Once it is non-empty, a
     * later place-order reply without the checkout flag sends request 31 instead of opening the
     * address screen.
     */
    String cartValidState = "";
    private ProductInfo orderAddress = null;
    private ArrayList<Order> validateList;
    /**
     * Set by refreshCart so that only one list request is outstanding at a time. It is cleared
     * when the list-tag reply arrives in handleUpdateDeleteResponse, or when a reply arrives while
     * the fragment is detached.
     */
    private boolean cartRequestPending = false;
    private RelativeLayout transparentOverlay;
    private String couponStatus = "";
    private boolean couponResponseReceived;
    private String couponCode;
    private String couponSuccessStatus;
    private String couponFailureStatus;
    private String couponMessage;
    private static boolean couponFailed = true;
    /**
     * Static, so the saved layout-manager state outlives this instance. It is replaced on every
     * save and read back in restoreRecyclerState.
     */
    private static Bundle savedRecyclerState;
    /**
     * The single key under which the layout-manager Parcelable is stored in savedRecyclerState.
     */
    private final String recyclerStateKey = "recycler_state";
    View.OnClickListener applyCouponClickListener;
    View.OnClickListener favouriteClickListener;

    /**
     * The two click listeners are built here so that they already exist when onCreateView wires
     * them to the footer views. Later coupon and favourite handling goes through the same listener
     * instances.
     */
    public ShoppingCartFragment() {
        applyCouponClickListener = new ApplyCouponClickListener(this);
        favouriteClickListener = new FavouriteClickListener(this);
        cartRequestPending = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must implement DataCallback, or this cast throws ClassCastException
        // before any view is built.
        mainActivity = (DataCallback) getActivity();
        // getArguments() must be non-null and should carry "page_position". A missing key yields
        // 0, and a missing Bundle throws.
        pagePosition = getArguments().getInt("page_position");
        layoutInflater = inflater;
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container the fragment is placed in.
        rootView = layoutInflater.inflate(R.layout.shopping_cart_page, null);

        cartRecyclerView = (RecyclerView) rootView.findViewById(R.id.layout_shopping_cart_items);
        // A GridLayoutManager with span count 1 lays the items out as a plain vertical list.
        cartRecyclerView.setLayoutManager(new GridLayoutManager(activity, 1));

        // The footer is inflated with the RecyclerView for layout params but not attached to it.
        // It is handed to every CartItemsAdapter built later, and its child views are looked up
        // once below.
        footerView = inflater.inflate(R.layout.shopping_cart_footer, cartRecyclerView, false);

        favoriteView = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_faviorite_view);
        orderDetailsContainer = (LinearLayout) footerView.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);
        favoriteView.setOnClickListener(favouriteClickListener);

        // Starts empty so that saveCartState has a list to store even before any sync reply
        // arrives.
        syncList = new ArrayList();

        progressBar = (ProgressBar) rootView.findViewById(R.id.cart_progressBar);
        // Raised above its siblings so the spinner draws over the overlay and the list while a
        // request runs.
        progressBar.bringToFront();

        transparentOverlay = (RelativeLayout) rootView.findViewById(R.id.product_details_transparent_view);
        // Giving the overlay a click listener makes it clickable, so it absorbs taps meant for the
        // list beneath it while it is visible.
        transparentOverlay.setOnClickListener(new EmptyClickListener(this));

        currencyFormatter = AppDispatcher.getInstance(activity);

        cartStore = AppState.getInstance(activity);
        // Every request carries this same Messenger. Service replies are posted to it and handled
        // by a CartHandler built with this fragment.
        messenger = new Messenger(new CartHandler(this));
        // Starts as an empty list, so a populateOrderDetails call made before the details reply
        // arrives switches to the empty-cart layout.
        orderDetailItems = new ArrayList();

        couponView = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_coupon_view);
        enterCouponView = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_enter_coupon_view);
        appliedCouponView = (RelativeLayout) footerView.findViewById(R.id.shopping_cart_applied_coupon_view);
        appliedCouponCheckBox = (CheckBox) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox);
        // The applied-coupon checkbox, the editor action and the text watcher all receive this
        // fragment, so they can drive the coupon methods below.
        appliedCouponCheckBox.setOnClickListener(new SearchClearClickListener(this));
        couponEditText = (EditText) footerView.findViewById(R.id.shopping_apply_coupon_et);
        couponEditText.setOnEditorActionListener(new CouponEditorActionListener(this));
        couponEditText.addTextChangedListener(new CouponTextWatcher(this));

        applyCouponTextView = (TextView) footerView.findViewById(R.id.shopping_apply_coupon_tv);
        applyCouponTextView.setOnClickListener(applyCouponClickListener);
        couponStatusTextView = (TextView) footerView.findViewById(R.id.shopping_cart_coupon_code_status_tv);
        appliedCouponCodeTextView = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_tv);
        appliedCouponTitleTextView = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_title_tv);

        couponSuccessTextView = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
        couponFailedTextView = (TextView) footerView.findViewById(R.id.shopping_cart_applied_coupon_code_failed_status_tv);

        cartItemsListener = new CartItemsListener(this);
        quantityClickListener = new CouponListener(this);
        // The place-order button listener is only attached in updateCartTotals, once totals are
        // known.
        placeOrderListener = new ViewTypeClickListener(this);
        try {
            // The host is matched by its simple class name, ignoring case, before the cast. Any
            // exception from the back-handling call is reported rather than thrown, so view
            // creation still continues.
            if (getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
                ((MainActivityContainer) getActivity()).handleFragmentBack(this);
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

        // The first request (type 34) is tagged with the cart string. onResume later sends the
        // same type tagged for order details.
        Bundle args = new Bundle();
        args.putString("TAG", getResources().getString(R.string.cart));
        sendCartRequest(34, args);
        return rootView;
    }

    /**
     * Reloads cartItems from AppState and builds a fresh adapter each time the list is non-empty.
     * It then rebuilds the breakdown and restores the saved scroll, in that order, because the
     * scroll can only be applied after the adapter is set. A null or empty list shows the
     * empty-cart layout instead.
     */
    private void populateCartList() {
        cartItems = cartStore.getBookmarks();

        if (cartItems != null) {
            if (cartItems.size() > 0) {
                cartAdapter = new CartItemsAdapter(this, footerView);
                cartRecyclerView.setAdapter(cartAdapter);
                cartRecyclerView.setVisibility(View.VISIBLE);
                populateOrderDetails();
                restoreRecyclerState();
            } else {
                showEmptyCart();
            }
        } else {
            showEmptyCart();
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        // Saving the scroll on pause lets the next populateCartList, even in a new instance,
        // return to the same position.
        saveRecyclerState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check has to run before refreshCart, because refreshCart clears
        // hasPendingMenuPosition. lastFeatureId is cleared only when the pending menu entry is the
        // cart feature.
        if (MainMenuTypeThree.hasPendingMenuPosition && MainMenuTypeThree.lastFeatureId.equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_cart))) {
            MainMenuTypeThree.lastFeatureId = "";
        }
        // refreshCart may ignore the call if a list request is already pending. The order-details
        // request below is sent either way.
        refreshCart();
        Bundle args = new Bundle();
        args.putString("TAG", getResources().getString(R.string.cart_order_details));
        sendCartRequest(34, args);
    }

    /**
     * Rebuilds the footer breakdown rows and recomputes totalAmount from scratch. For example, a
     * verified line of 500, an unverified line of 50 and a verified shipping line of 0 give a
     * total of 450, with the shipping row showing FREE. A null list does nothing, and an empty
     * list shows the empty-cart layout.
     */
    final void populateOrderDetails() {
        if (orderDetailItems != null) {
            if (orderDetailItems.size() == 0) {
                showEmptyCart();
            } else {
                // The container is looked up again and cleared, so repeated calls do not stack
                // duplicate rows.
                orderDetailsContainer = (LinearLayout) footerView.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);
                orderDetailsContainer.removeAllViews();
                // Reset before the loop, because the total is accumulated only from the rows of
                // this call.
                totalAmount = 0f;
                for (int i = 0; i < orderDetailItems.size(); i++) {
                    Rating rating = orderDetailItems.get(i);
                    View orderDetailsView = layoutInflater.inflate(R.layout.order_details_item, null);
                    TextView orderDetailsNameView = (TextView) orderDetailsView.findViewById(R.id.order_details_item_name_textview);
                    TextView orderDetailsValueView = (TextView) orderDetailsView.findViewById(R.id.order_details_item_value_textview);
                    String name = rating.getComment();
                    float value = rating.getScore();
                    orderDetailsNameView.setText(name);
                    // The FREE label in green appears only when the label matches the
                    // shipping-charges string, ignoring case, and the amount is exactly 0. Any
                    // other row shows a formatted amount.
                    if (name.equalsIgnoreCase(getString(R.string.shipping_charges)) && value == 0) {
                        orderDetailsValueView.setText(getString(R.string.label_free).toUpperCase());
                        orderDetailsValueView.setTextColor(getResources().getColor(R.color.green));
                    } else {
                        // The score is rounded to two decimals with String.format using the
                        // default locale, then passed through the dispatcher's currency
                        // formatting.
                        String formatedAmount = currencyFormatter.formatCurrency(String.format("%.02f", rating.getScore()));
                        orderDetailsValueView.setText(formatedAmount);
                    }
                    // Verified lines add to the total and unverified lines subtract from it. For
                    // example, a discount row of 50 that is not verified lowers the total by 50.
                    if (rating.isVerified()) {
                        totalAmount += rating.getScore();
                    } else {
                        totalAmount -= rating.getScore();
                    }
                    orderDetailsContainer.addView(orderDetailsView);
                }

                TextView totalView = (TextView) footerView.findViewById(R.id.txt_edit_total_value);
                String formatedAmount = currencyFormatter.formatCurrency(String.format("%.02f", totalAmount));
                totalView.setText(formatedAmount);
                // updateCartTotals reads cartItems, so this path needs cartItems to be non-null
                // when it is reached.
                updateCartTotals();
            }
        }
    }

    /**
     * Fills the bottom bar and makes the list, the price details and the place-order button
     * visible, hiding the empty-cart layout. It reuses totalAmount as left by
     * populateOrderDetails, so calling it first would show a stale total.
     */
    private void updateCartTotals() {
        TextView itemsCountView = (TextView) rootView.findViewById(R.id.txtview_item_count);
        TextView totalView = (TextView) rootView.findViewById(R.id.txtview_total);
        int totalItems = 0;
        // The item count adds each order's getStatus value, used here as its quantity. Two orders
        // with 1 and 3 show 4 items.
        for (int i = 0; i < cartItems.size(); i++) {
            Order cartItem = cartItems.get(i);
            totalItems += cartItem.getStatus();
        }

        String itemsCount = String.format(activity.getString(R.string.msg_items_count), String.valueOf(totalItems));
        itemsCountView.setText(itemsCount);

        String formatedAmount = currencyFormatter.formatCurrency(String.format("%.02f", totalAmount));
        String total = String.format(activity.getString(R.string.msg_total_tems_count), formatedAmount);
        totalView.setText(total);

        Button cartButton = (Button) rootView.findViewById(R.id.btn_place_order);
        // The place-order listener is (re)attached on every totals refresh, so the button is only
        // wired once totals have been shown.
        cartButton.setOnClickListener(placeOrderListener);
        RelativeLayout bottomLayout = (RelativeLayout) rootView.findViewById(R.id.layout_item_rupees);
        bottomLayout.setVisibility(View.VISIBLE);
        cartRecyclerView.setVisibility(View.VISIBLE);
        ((RelativeLayout) footerView.findViewById(R.id.layout_price_details)).setVisibility(View.VISIBLE);
        RelativeLayout placeOrderLayout = (RelativeLayout) rootView.findViewById(R.id.layout_place_order);
        placeOrderLayout.setVisibility(View.VISIBLE);
        ((RelativeLayout) rootView.findViewById(R.id.shopping_cart_page_empty_RelativeLayout)).setVisibility(View.GONE);
    }

    public void sendCartRequest(int type, Bundle args) {


        // If the fragment is detached, getActivity() is null and the request is dropped without
        // any reply. The host must be a BaseActivity for the cast to succeed.
        if (getActivity() != null) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.sendMessageToService(type, args, messenger);
        }
    }

    /**
     * Does nothing until a state has been saved. It must run after an adapter is set, so the
     * layout manager has items to scroll to.
     */
    final void restoreRecyclerState() {
        if (savedRecyclerState != null) {
            Parcelable recyclerState = savedRecyclerState.getParcelable(recyclerStateKey);
            cartRecyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
        }
    }

    /**
     * Each call replaces the static bundle, so only the latest scroll position is kept.
     */
    final void saveRecyclerState() {
        savedRecyclerState = new Bundle();
        Parcelable listState = cartRecyclerView.getLayoutManager().onSaveInstanceState();
        savedRecyclerState.putParcelable(recyclerStateKey, listState);
    }

    /**
     * Acts only on a reply tagged with the logged-in check. When logged in and online, it hides
     * the keyboard, shows the spinner over a transparent overlay and applies the trimmed coupon
     * text. When logged out, it opens login with request code 303, and onActivityResult retries
     * the coupon once login reports 10.
     */
    void handleLoginResponse(Message msg) {
        try {
            Bundle b = msg.getData();
            boolean status = b.getBoolean("REQUEST_STATUS");
            if (b.containsKey("TAG")) {
                if (b.getString("TAG").equalsIgnoreCase(getString(R.string.is_user_loged_in))) {
                    if (b.getBoolean(getString(R.string.is_user_loged_in))) {
                        if (networkManager.isNetworkAvailable()) {
                            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(couponEditText.getWindowToken(), 0);
                            progressBar.setVisibility(View.VISIBLE);
                            transparentOverlay.setVisibility(View.VISIBLE);
                            transparentOverlay.setBackgroundColor(Color.TRANSPARENT);
                            applyCoupon(couponEditText.getText().toString().trim());
                        } else {
                            showToast(getString(R.string.check_internet));
                        }
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // Request code 303 is the one onActivityResult matches to resume coupon
                        // application after login.
                        startActivityForResult(intent, 303);

                        getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * The code is stored first so that a later details reply with an empty coupon code keeps this
     * value. The scroll is saved because the reply path rebuilds views, and the request goes out
     * as type 35 with the code under the coupon key.
     */
    private void applyCoupon(String couponCode) {
        this.couponCode = couponCode;
        saveRecyclerState();
        Bundle args = new Bundle();
        args.putString("TAG", getString(R.string.tag_apply));
        args.putString(getString(R.string.coupon), couponCode);
        sendCartRequest(35, args);
    }

    /**
     * Handles two tags. The coupon tag ends the spinner and shows the server message on failure.
     * The details tag stores the status, code, success and failure texts and message, and redraws
     * the coupon area only when hasCoupon is set. saveCouponState runs after either branch, and
     * also when the fragment is detached.
     */
    void handleCouponResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle b = msg.getData();
                boolean status = b.getBoolean("REQUEST_STATUS");
                boolean removeCoupon = b.getBoolean("remove_coupon_code");
                if (b.containsKey("TAG")) {
                    String tag = b.getString("TAG");
                    if (tag.equalsIgnoreCase(getString(R.string.coupon))) {
                        progressBar.setVisibility(View.GONE);
                        transparentOverlay.setVisibility(View.GONE);

                        if (!status) {
                            showToast(b.getString(getString(R.string.message)));
                        }
                    } else if (tag.equalsIgnoreCase(getString(R.string.tag_details))) {
                        // REQUEST_STATUS is stored as the response-received flag that
                        // updateCouponUi uses to choose between the applied view and the entry
                        // view.
                        couponResponseReceived = status;
                        couponStatus = b.getString(getString(R.string.status));
                        String couponCode = b.getString("couponCode");
                        // A missing or empty code in the reply keeps the code last entered through
                        // applyCoupon.
                        if (!TextUtils.isEmpty(couponCode)) {
                            this.couponCode = couponCode;
                        }
                        couponSuccessStatus = b.getString("success_status");
                        couponFailureStatus = b.getString("failure_status");
                        couponMessage = b.getString(getString(R.string.message));
                        if (hasCoupon) {
                            updateCouponUi(couponStatus, couponResponseReceived, this.couponCode, couponSuccessStatus, couponFailureStatus, couponMessage, removeCoupon);
                        }
                    }
                }
            } else {
                // When detached, only the spinner and overlay are cleared, so they are not left
                // showing.
                progressBar.setVisibility(View.GONE);
                transparentOverlay.setVisibility(View.GONE);
            }
            saveCouponState();
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * A received response shows the applied-coupon view with its box checked. "success" shows only
     * the green line, "partial_success" adds the orange failure line, and any other status hides
     * both. Without a response, the entry view returns, and only "status_coupon_fail" shows the
     * status text and can clear the code. A null status makes the switch throw, and that exception
     * is caught and reported.
     */
    private void updateCouponUi(String couponStatus, boolean didReceiveResponse, String couponCode, String couponSuccessStatus, String couponFailureStatus, String couponMessage, boolean removeCoupon) {
        try {
            if (didReceiveResponse) {
                enterCouponView.setVisibility(View.GONE);
                appliedCouponView.setVisibility(View.VISIBLE);
                appliedCouponCheckBox.setChecked(true);

                // The code is copied into both the applied label and the edit field only when it
                // is non-empty, so an empty reply leaves the previous text in place.
                if (!TextUtils.isEmpty(couponCode)) {
                    appliedCouponCodeTextView.setText(couponCode);
                    couponEditText.setText(couponCode);
                }

                switch (couponStatus) {
                    case "success":
                        couponSuccessTextView.setVisibility(View.VISIBLE);
                        couponFailedTextView.setVisibility(View.GONE);

                        couponSuccessTextView.setTextColor(getResources().getColor(R.color.green));
                        couponSuccessTextView.setText(couponSuccessStatus);
                        break;
                    case "partial_success":
                        couponSuccessTextView.setVisibility(View.VISIBLE);
                        couponFailedTextView.setVisibility(View.VISIBLE);

                        couponSuccessTextView.setTextColor(getResources().getColor(R.color.green));
                        couponSuccessTextView.setText(couponSuccessStatus);

                        couponFailedTextView.setTextColor(getResources().getColor(R.color.orange_color));
                        couponFailedTextView.setText(couponFailureStatus);
                        break;
                    default:
                        couponSuccessTextView.setVisibility(View.GONE);
                        couponFailedTextView.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (!TextUtils.isEmpty(couponCode)) {
                    appliedCouponCodeTextView.setText(couponCode);
                    couponEditText.setText(couponCode);
                }
                appliedCouponView.setVisibility(View.GONE);
                enterCouponView.setVisibility(View.VISIBLE);

                switch (couponStatus) {
                    case "status_coupon_fail":
                        couponStatusTextView.setVisibility(View.VISIBLE);
                        couponFailed = false;
                        if (!TextUtils.isEmpty(couponMessage)) {
                            couponStatusTextView.setText(couponMessage);
                        } else {
                            if (!couponFailed) {
                                couponStatusTextView.setVisibility(View.VISIBLE);
                            }
                        }
                        // removeCoupon comes from the reply's "remove_coupon_code" flag. Restored
                        // state passes false, so the entered code survives recreation.
                        if (removeCoupon) {
                            couponEditText.setText("");
                            appliedCouponCodeTextView.setText("");
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Acts only while the fragment is added. The list is made visible before the status check,
     * whatever the outcome. On success, a coupon key sets hasCoupon and the coupon area's
     * visibility, and an order-details key rebuilds the list and then asks for request 27 tagged
     * list.
     */
    void handleCartListResponse(Message msg) {
        if (isAdded()) {
            try {
                Bundle b = msg.getData();
                boolean status = b.getBoolean("REQUEST_STATUS");

                cartRecyclerView.setVisibility(View.VISIBLE);

                if (status) {
                    // hasCoupon is set only from this reply. Until it arrives, the coupon handlers
                    // skip updateCouponUi.
                    if (b.containsKey(getString(R.string.coupon))) {
                        hasCoupon = b.getBoolean(getString(R.string.coupon));
                        showCouponView(hasCoupon);
                    }
                    if (b.containsKey(getString(R.string.cart_order_details))) {
                        boolean isOrderDetailsReceived = b.getBoolean(getString(R.string.cart_order_details));
                        populateCartList();
                        Bundle args = new Bundle();
                        args.putString("TAG", getResources().getString(R.string.list));
                        sendCartRequest(27, args);
                    }
                }
            } catch (Exception e) {
                new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * The exception is caught and reported, so a view that is not yet inflated does not crash the
     * reply handler.
     */
    void showCouponView(boolean hasCoupon) {
        try {
            if (hasCoupon) {
                couponView.setVisibility(View.VISIBLE);
            } else {
                couponView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * Used for list-tag replies to show the synced orders. It marks the state as coming from place
     * order, saves it, and builds a new adapter with the flag set to true. A null list or a failed
     * status leaves the current adapter in place.
     */
    private void handleSyncListBundle(Bundle b) {
        try {
            boolean status = b.getBoolean("REQUEST_STATUS");
            if (status) {
                if (b.containsKey("TAG")) {
                    if (b.getString("TAG").equalsIgnoreCase(getString(R.string.list))) {
                        syncList = (ArrayList<Order>) b.getSerializable(getResources().getString(R.string.list));
                        if (syncList != null) {
                            isFromPlaceOrder = true;
                            saveCartState();
                            cartAdapter = new CartItemsAdapter(this, footerView, syncList, true);
                            cartRecyclerView.setAdapter(cartAdapter);
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * The spinner is hidden first, for every reply, so a failed validation does not leave the
     * overlay up. A "true" cartValid value opens order confirmation with request code 302 and the
     * stored address. Any other value stores the returned list, asks for request 30 tagged list,
     * and checks it for changed products. A null cartValid value throws, and the exception is
     * caught and reported.
     */
    void handleValidateResponse(Message msg) {
        try {
            progressBar.setVisibility(View.GONE);
            transparentOverlay.setVisibility(View.GONE);
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            String tag = bundle.getString("TAG");
            if (tag.equalsIgnoreCase(getString(R.string.validate))) {
                if (status) {
                    cartValidState = bundle.getString(getString(R.string.cartValid));
                    if (cartValidState.equalsIgnoreCase("true")) {
                        Intent intent = new Intent(getActivity().getApplicationContext(), OrderConfirmationActivity.class);
                        intent.putExtra(getString(R.string.add), orderAddress);
                        startActivityForResult(intent, 302);
                        getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    } else {
                        validateList = (ArrayList<Order>) bundle.getSerializable(getString(R.string.list));
                        Bundle args = new Bundle();
                        args.putString("TAG", getString(R.string.list));
                        args.putBoolean("send_order_details", true);
                        sendCartRequest(30, args);
                        checkUnavailableItems();
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            saveCartState();
            saveCouponState();
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * The bundle is created lazily, because onActivityCreated may have set savedState to null on a
     * first launch.
     */
    private void saveCartState() {
        if (savedState == null) {
            savedState = new Bundle();
        }
        savedState.putBoolean("isFromPlaceOrder", isFromPlaceOrder);
        savedState.putSerializable("Synclist", syncList);
    }

    /**
     * These keys are the ones restoreCouponState reads back. A null string field is stored as null
     * and restored as null.
     */
    private void saveCouponState() {
        try {
            if (savedState == null) {
                savedState = new Bundle();
            }
            savedState.putString("coupon_status", couponStatus);
            savedState.putBoolean("coupon_didReceiveResponse", couponResponseReceived);
            savedState.putString("coupon_couponCode", couponCode);

            savedState.putString("coupon_success_status", couponSuccessStatus);
            savedState.putString("coupon_failure_status", couponFailureStatus);
            savedState.putString("coupon_message", couponMessage);
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first creation savedInstanceState is null, so the restore does nothing. This runs
        // after onCreateView, so the coupon views already exist for updateCouponUi.
        savedState = savedInstanceState;
        restoreCouponState(savedState);
    }

    /**
     * Restores the place-order flag, the synced list and the coupon fields. A missing synced list
     * becomes an empty list, so later code can read syncList without a null check. The coupon area
     * is redrawn only when hasCoupon is already true, passing false so the code is not cleared.
     */
    final void restoreCouponState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                if (savedInstanceState.containsKey("isFromPlaceOrder")) {
                    isFromPlaceOrder = savedInstanceState.getBoolean("isFromPlaceOrder");
                }
                if (savedInstanceState.containsKey("Synclist")) {
                    syncList = (ArrayList<Order>) savedInstanceState.getSerializable("Synclist");
                }
                if (syncList == null) {
                    syncList = new ArrayList<Order>();
                }
                couponStatus = savedInstanceState.getString("coupon_status");
                couponResponseReceived = savedInstanceState.getBoolean("coupon_didReceiveResponse");
                couponCode = savedInstanceState.getString("coupon_couponCode");
                couponSuccessStatus = savedInstanceState.getString("coupon_success_status");
                couponFailureStatus = savedInstanceState.getString("coupon_failure_status");
                couponMessage = savedInstanceState.getString("coupon_message");

                if (hasCoupon) {
                    updateCouponUi(couponStatus, couponResponseReceived, couponCode, couponSuccessStatus, couponFailureStatus, couponMessage, false);
                }
            } catch (Exception e) {
                new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }

    /**
     * On a list-tag success the reply replaces cartItems and the AppState bookmarks. A non-empty
     * list then either refreshes the existing adapter and totals or builds a new adapter, and an
     * empty list shows the empty layout. A failed status offers a try-again dialog instead. A null
     * list throws on size(), and the exception is caught.
     */
    void handleSyncResponse(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            if (status) {
                if (bundle.containsKey("TAG")) {
                    String tag = bundle.getString("TAG");
                    if (tag.equalsIgnoreCase(getString(R.string.list))) {
                        syncList = (ArrayList<Order>) bundle.getSerializable(getResources().getString(R.string.list));
                        cartItems = syncList;
                        cartStore.setBookmarks(cartItems);
                        // The place-order flag is cleared and saved before the adapter is updated,
                        // so saved state matches the list now shown.
                        if (syncList.size() > 0) {
                            isFromPlaceOrder = false;
                            saveCartState();
                            if (cartAdapter != null) {
                                cartAdapter.updateCartItems(syncList, false);
                                updateCartTotals();
                            } else {
                                cartAdapter = new CartItemsAdapter(this, footerView, syncList, false);
                                cartRecyclerView.setAdapter(cartAdapter);
                            }

                        } else {
                            showEmptyCart();
                        }
                    }
                }
            } else {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                builder.setMessage(getString(R.string.order_sync_fail)).setPositiveButton(getString(R.string.tryagain), new SendOrderDetailsDialogListener(this)).setNegativeButton(getString(R.string.btn_close), new NoOpDialogClickListener(this));
                builder.create().show();
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName());
        }
    }

    /**
     * Three tags are handled. Update and delete hide the spinner, then either redraw the cart on
     * success or toast the server text on failure; update also toasts a confirmation when its key
     * is present. The list tag clears the pending flag, applies the synced list unless the
     * platform matches the literal below, and asks for request 27 again. While detached, it only
     * clears the pending flag and the spinner, so refreshCart can send again later.
     */
    void handleUpdateDeleteResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean status = bundle.getBoolean("REQUEST_STATUS");
                if (bundle.containsKey("TAG")) {
                    String tag = bundle.getString("TAG");
                    if (tag.equalsIgnoreCase(getString(R.string.update))) {
                        progressBar.setVisibility(View.GONE);
                        transparentOverlay.setVisibility(View.GONE);
                        if (status) {

                            // The empty check reads the cartItems list held before this reply.
                            // populateCartList then reloads the list from AppState before drawing.
                            if (cartItems.size() == 0) {
                                showEmptyCart();
                            } else {
                                populateCartList();
                            }
                            if (bundle.containsKey(getString(R.string.update))) {
                                String message = getResources().getString(R.string.product_update_to_cart);
                                showToast(message);
                            }
                        } else {
                            if (bundle.containsKey(getString(R.string.update))) {
                                showToast(bundle.getString(getString(R.string.update)));
                            }
                        }
                    } else if (tag.equalsIgnoreCase(getString(R.string.delete))) {
                        if (status) {
                            if (cartItems.size() == 0) {
                                showEmptyCart();
                            } else {
                                populateCartList();
                            }
                        } else {
                            if (bundle.containsKey(getString(R.string.delete))) {
                                showToast(bundle.getString(getString(R.string.delete)));
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        transparentOverlay.setVisibility(View.GONE);
                    } else if (tag.equalsIgnoreCase(getString(R.string.list))) {
                        // Clearing the flag here is what lets the next refreshCart send a new list
                        // request.
                        cartRequestPending = false;
                        if (!AppGlobals.settings.getPlatform().equalsIgnoreCase("zepo")) {
                            handleSyncListBundle(bundle);
                        }
                        Bundle args = new Bundle();
                        args.putString("TAG", getResources().getString(R.string.list));
                        sendCartRequest(27, args);
                        progressBar.setVisibility(View.GONE);
                        transparentOverlay.setVisibility(View.GONE);
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    transparentOverlay.setVisibility(View.GONE);
                }
            } else {
                cartRequestPending = false;
                progressBar.setVisibility(View.GONE);
                transparentOverlay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName());
        }
    }

    /**
     * Stores the breakdown lines from a successful list-tag reply. It then draws them, or the
     * empty layout when there are none. populateCartList runs in both cases and calls
     * populateOrderDetails again when the cart has items, so the totals bar is updated too.
     */
    void handleCartDetailsResponse(Message msg) {
        try {
            if (isAdded()) {
                Bundle bundle = msg.getData();
                boolean status = bundle.getBoolean("REQUEST_STATUS");
                String tag = bundle.getString("TAG");
                if (status && tag.equalsIgnoreCase(getString(R.string.list))) {
                    orderDetailItems = (ArrayList<Rating>) bundle.getSerializable(getResources().getString(R.string.list));
                    try {
                        if (orderDetailItems != null && orderDetailItems.size() > 0) {
                            populateOrderDetails();
                        } else {
                            showEmptyCart();
                        }
                        populateCartList();
                    } catch (Exception e) {
                        new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName());
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName());
        }
    }

    /**
     * Clears the pending menu flag, then sends a type 9 list request with order details, unless
     * one is already pending. The white overlay hides the list while the cart loads, whereas item
     * edits use a transparent overlay that keeps the list visible.
     */
    public void refreshCart() {
        if (MainMenuTypeThree.hasPendingMenuPosition) {
            MainMenuTypeThree.hasPendingMenuPosition = false;
        }
        if (!cartRequestPending) {
            Logger.logDebug("cartfrgamentdebug", "Cart Request Sent");
            cartRequestPending = true;
            cartRecyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            transparentOverlay.setVisibility(View.VISIBLE);
            transparentOverlay.setBackgroundColor(Color.WHITE);
            Bundle args = new Bundle();
            args.putBoolean("send_order_details", true);
            args.putString("TAG", getString(R.string.list));
            sendCartRequest(9, args);
        } else {
            Logger.logDebug("cartfrgamentdebug", "Cart Request Ignored");
        }
    }

    /**
     * The reply's "ID" entry carries the tag and its "TAG" entry carries a boolean. A true flag
     * logs an event and opens the checkout container. A false flag branches on the login state,
     * which is false when its key is missing: logged in with a known validation state resends
     * request 31, logged in without one opens the address list (code 300), and logged out opens
     * guest login (code 201).
     */
    void handlePlaceOrderResponse(Message msg) {
        try {
            Bundle b = msg.getData();
            boolean status = b.getBoolean("REQUEST_STATUS");
            String tag = b.getString("ID");

            if (status && tag.equalsIgnoreCase(getString(R.string.get_view_type))) {
                boolean flag = b.getBoolean("TAG");

                if (flag) {
                    try {
                        String scr_sp_prds_ids = "";
                        for (int i = 0; i < cartItems.size(); i++) {
                            Order cartItem = cartItems.get(i);
                            Product cartProduct = cartItem.getProduct();
                            String productId = cartProduct.getId();
                            float unitPrice = cartItem.getProduct().getImages().get(cartItem.getSelectedOfferIndex()).getSpecialPrice();
                            if (unitPrice <= 0) {
                                unitPrice = cartItem.getProduct().getImages().get(cartItem.getSelectedOfferIndex()).getPrice();
                            }
                            String price = appConfig.formatCurrency("" + unitPrice);
                            int quantity = cartItem.getStatus();
                            if (i == 0) {
                                scr_sp_prds_ids += "pId_" + productId + "_p_" + price + "_q_" + quantity;
                            } else {
                                scr_sp_prds_ids += "_" + "pId_" + productId + "_p_" + price + "_q_" + quantity;
                            }
                        }

                        if (!TextUtils.isEmpty(scr_sp_prds_ids)) {
                            scr_sp_prds_ids = scr_sp_prds_ids + "_" + "oId_" + "0";
                        }
                        try {
                            // The event value is totalAmount cut to a long, so 449.99 is sent as
                            // 449. Failures in the event call are only printed, so checkout still
                            // continues.
                            appConfig.sendEventWithAction(getString(R.string
                                    .platform_place_order), getString(R.string.action_place_order), AppGlobals.settings
                                    .getCustomerId() + "_" + Config.getUserId(), (long) totalAmount,
                                    "order_placed_payment_pending_click");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Checkout is opened as a new MainActivityContainer whose feature JSON
                        // names "Checkout" with container id "1". The amount and an order id of
                        // "0" are passed as extras.
                        JSONObject featureJSONObject = new JSONObject();
                        featureJSONObject.put("feature_name", "Checkout");
                        featureJSONObject.put("container_id", "1");
                        Intent intent = new Intent(getActivity().getApplicationContext(), MainActivityContainer.class);
                        intent.putExtra("feature_details", featureJSONObject.toString());
                        intent.putExtra("payment_amount", totalAmount);
                        intent.putExtra("orderId", "0");
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    } catch (Exception e) {
                        new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName());
                    }

                } else {
                    boolean isUserLogedIn = b.containsKey(getString(R.string.is_user_loged_in)) ? b
                            .getBoolean(getString(R.string.is_user_loged_in)) : false;
                    if (isUserLogedIn) {
                        // A non-empty cartValidState means a validation result already exists, so
                        // the cart is revalidated with request 31 instead of opening the address
                        // list.
                        if (!TextUtils.isEmpty(cartValidState)) {
                            progressBar.setVisibility(View.VISIBLE);
                            transparentOverlay.setVisibility(View.VISIBLE);
                            transparentOverlay.setBackgroundColor(Color.TRANSPARENT);
                            Bundle args = new Bundle();
                            args.putString("TAG", getString(R.string.list));
                            args.putBoolean("send_order_details", true);
                            sendCartRequest(31, args);
                        } else {
                            String scr_sp_prds_ids = "";
                            for (int i = 0; i < cartItems.size(); i++) {
                                Order cartItem = cartItems.get(i);
                                Product cartProduct = cartItem.getProduct();

                                String productId = cartProduct.getId();
                                float unitPrice = cartItem.getProduct().getImages().get(cartItem.getSelectedOfferIndex()).getSpecialPrice();
                                if (unitPrice <= 0) {
                                    unitPrice = cartItem.getProduct().getImages().get(cartItem.getSelectedOfferIndex()).getPrice();
                                }
                                String price = appConfig.formatCurrency("" + unitPrice);
                                int quantity = cartItem.getStatus();
                                if (i == 0) {
                                    scr_sp_prds_ids += "pId_" + productId + "_p_" + price + "_q_" + quantity;
                                } else {
                                    scr_sp_prds_ids += "_" + "pId_" + productId + "_p_" + price + "_q_" + quantity;
                                }
                            }

                            if (!TextUtils.isEmpty(scr_sp_prds_ids)) {
                                scr_sp_prds_ids = scr_sp_prds_ids + "_" + "oId_" + "0";
                            }
                            try {
                                appConfig.sendEventWithAction(getString(R.string
                                        .platform_place_order), getString(R.string.action_place_order), AppGlobals.settings
                                        .getCustomerId() + "_" + Config.getUserId(), (long) totalAmount,
                                        "order_placed_payment_pending_click");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            Intent intent = new Intent(activity, MyAddressesActivity.class);
                            // Request code 300 is matched in onActivityResult, which reads the
                            // cartValid extra returned by the address screen.
                            startActivityForResult(intent, 300);
                            getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                        }
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // Both extras tell the login screen that it was opened from place order
                        // and may offer guest login.
                        intent.putExtra("isFromPlaceOrder", true);
                        intent.putExtra("is_guest_login", true);
                        startActivityForResult(intent, 201);
                        getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Dispatches on the request codes used by this fragment. Code 303 retries the coupon after a
     * login result of 10. Code 300 with a cartValid of "false" and code 302 both store the
     * validation list and address, request the list again (type 30), check for changed products,
     * and reset the coupon area to the empty entry view.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == 201) {
                if (data != null) {
                    int loginResult = data.getIntExtra("login", 0);
                    if (loginResult == 10) {
                    }
                }
            } else if (requestCode == 303) {
                if (data != null) {
                    int loginResult = data.getIntExtra("login", 0);
                    if (loginResult == 10) {
                        applyCoupon(couponEditText.getText().toString().trim());
                    }
                }
            } else if (requestCode == 300) {
                // Without the cartValid extra, the address result is ignored. With "false", the
                // validation list and address travel in the returned extras.
                if (data != null && data.hasExtra(getString(R.string.cartValid))) {
                    cartValidState = data.getStringExtra(getString(R.string.cartValid));
                    if (cartValidState.equalsIgnoreCase("false")) {
                        Bundle bundle = data.getExtras();
                        validateList = (ArrayList<Order>) bundle.getSerializable(getString(R.string.validate_list));
                        // The shared screens list is cleared here, because the validation list for
                        // this path comes from the intent extras.
                        AppState.getInstance(activity).setScreens(null);
                        orderAddress = (ProductInfo) bundle.getSerializable(getString(R.string.add));
                        Bundle args = new Bundle();
                        args.putString("TAG", getString(R.string.list));
                        args.putBoolean("send_order_details", true);
                        sendCartRequest(30, args);
                        checkUnavailableItems();
                        enterCouponView.setVisibility(View.VISIBLE);
                        appliedCouponView.setVisibility(View.GONE);
                        couponEditText.setText("");
                        appliedCouponCodeTextView.setText("");
                    }
                }
            } else if (requestCode == 302) {
                if (data != null) {
                    // The confirmation screen may return the address in its intent. Otherwise, the
                    // static AppState config is used once and then cleared.
                    orderAddress = (ProductInfo) data.getSerializableExtra(getString(R.string.add));
                } else {
                    ProductInfo configs;
                    if ((configs = AppState.getConfig()) != null) {
                        orderAddress = configs;
                        AppState.setConfig(null);
                    }
                }
                AppState instance = AppState.getInstance(activity);
                // The validation list is taken from AppState and cleared there, so a later result
                // cannot reuse it.
                validateList = instance.getScreens();
                instance.setScreens(null);
                Bundle args = new Bundle();
                args.putString("TAG", getString(R.string.list));
                args.putBoolean("send_order_details", true);
                sendCartRequest(30, args);
                checkUnavailableItems();
                enterCouponView.setVisibility(View.VISIBLE);
                appliedCouponView.setVisibility(View.GONE);
                couponEditText.setText("");
                appliedCouponCodeTextView.setText("");
            }

        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Collects the products in validateList that report at least one change, and shows them in the
     * update dialog. A null or empty list, or no changed product, shows nothing. validateList must
     * be set before calling.
     */
    private void checkUnavailableItems() {
        if (validateList != null && validateList.size() > 0) {
            ArrayList<Product> validatedProducts = new ArrayList<Product>();
            for (int i = 0; i < validateList.size(); i++) {
                Order order = validateList.get(i);
                Product product = order.getProduct();
                if (product.getChanges() != null) {
                    if (product.getChanges().size() > 0) {
                        validatedProducts.add(product);
                    }
                }
            }
            if (validatedProducts.size() > 0) {
                showCartUpdateDialog(validatedProducts);
            }
        }
    }

    /**
     * Hides the totals bar, the list, the price details and the place-order button, and shows the
     * empty-cart layout. It is the reverse of the visibility changes made in updateCartTotals.
     */
    void showEmptyCart() {
        ((RelativeLayout) rootView.findViewById(R.id.layout_item_rupees)).setVisibility(View.GONE);
        if (cartRecyclerView != null) {
            cartRecyclerView = (RecyclerView) rootView.findViewById(R.id.layout_shopping_cart_items);
        }
        cartRecyclerView.setVisibility(View.GONE);
        ((RelativeLayout) footerView.findViewById(R.id.layout_price_details)).setVisibility(View.GONE);
        ((RelativeLayout) rootView.findViewById(R.id.layout_place_order)).setVisibility(View.GONE);
        ((RelativeLayout) rootView.findViewById(R.id.shopping_cart_page_empty_RelativeLayout)).setVisibility(View.VISIBLE);
    }

    /**
     * Sends the chosen Order as a type 9 request tagged delete, with order details. The reply goes
     * through the delete branch of handleUpdateDeleteResponse. An out-of-range position throws
     * before the spinner is shown, and the exception is reported.
     */
    public void removeCartItem(int position) {
        try {
            Order cartItem = cartItems.get(position);
            progressBar.setVisibility(View.VISIBLE);
            transparentOverlay.setVisibility(View.VISIBLE);
            transparentOverlay.setBackgroundColor(Color.TRANSPARENT);
            Bundle args = new Bundle();
            args.putBoolean("send_order_details", true);
            args.putString("TAG", getString(R.string.delete));
            args.putSerializable(getString(R.string.cart_item), cartItem);
            sendCartRequest(9, args);
        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * The yes-button listener receives the position, so the item chosen in the list is the one
     * passed on. Cancel uses a listener that is given only this fragment.
     */
    void confirmRemoveItem(int position) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.should_remove_item_cart).setPositiveButton(getString(R.string.yes_button), new DialogItemClickListener(this, position)).setNegativeButton(getResources().getString(R.string.cancel_btn), new EmptyDialogClickListener(this));
        builder.create().show();
    }

    /**
     * Lists the changed products in a dialog without a title bar. Because it is not cancelable,
     * back presses and outside taps do not close it; the close button's listener is given the
     * dialog to dismiss.
     */
    private void showCartUpdateDialog(ArrayList<Product> validatedProducts) {
        Dialog mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_update_cart);
        mDialog.setCancelable(false);
        TextView headerMessage = (TextView) mDialog.findViewById(R.id.header_msg_textview);
        ListView updatecartListview = (ListView) mDialog.findViewById(R.id.updatecart_listview);
        Button closeButton = (Button) mDialog.findViewById(R.id.header_msg_Button);
        closeButton.setOnClickListener(new DialogDismissClickListener(this, mDialog));
        UpdateCartAdapter adapter = new UpdateCartAdapter(this, validatedProducts);
        updatecartListview.setAdapter(adapter);
        mDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends request 31 tagged validate. handleValidateResponse answers it, either opening
     * confirmation or listing changed items.
     */
    final void validateCart() {
        Bundle args = new Bundle();
        args.putString("TAG", getString(R.string.validate));
        args.putBoolean("send_order_details", true);
        sendCartRequest(31, args);
    }

    /**
     * Sends the Order with its new quantity under "ID" as a type 9 request tagged update, and the
     * update branch handles the reply. There is no try block here, so an out-of-range position
     * throws to the caller.
     */
    public void updateItemQuantity(int position, int quantity) {
        Order cartItem = cartItems.get(position);
        progressBar.setVisibility(View.VISIBLE);
        transparentOverlay.setVisibility(View.VISIBLE);
        transparentOverlay.setBackgroundColor(Color.TRANSPARENT);
        Bundle args = new Bundle();
        args.putString("TAG", getString(R.string.update));
        args.putInt("ID", quantity);
        args.putBoolean("send_order_details", true);
        args.putSerializable(getString(R.string.cart_item), cartItem);
        sendCartRequest(9, args);
    }
}
