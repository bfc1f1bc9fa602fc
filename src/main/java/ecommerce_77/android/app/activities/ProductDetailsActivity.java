/*
 * Shows one product's detail screen. The Product comes from the launching Intent. After
 * onServiceConnected, requests go out with a Messenger whose ProductDetailsHandler receives the
 * replies as Messages. handleConfigResponse and handleProductResponse each run bindProductToViews
 * and then populateViews, which fill the image pager, title, option chips, prices, shipping row
 * and the wishlist and cart controls, and ask for the description. The choice for each option is
 * kept in productOptionValues, parallel to productOptions, and the chosen variant is the Offer in
 * product.getImages() that ItemFinder.findItem returns for selectedVariantLabel. A bottom copy of
 * the cart bar mirrors the top one and is toggled on scroll.
 */
package ecommerce_77.android.app.activities;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart.AppDispatcher;
import privaza.android.baselib.customView.FlowLayout;
import privaza.android.baselib.customView.FlowLayoutParams;
import privaza.android.baselib.customView.PlobalScrollView;
import privaza.android.baselib.customView.ScrollViewListener;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.ItemFinder;

/**
 * Inherits sendMessageToService, showToast and the service-connection callback it overrides. As a
 * ScrollViewListener it receives scroll changes from the PlobalScrollView set up in onCreate.
 */
public class ProductDetailsActivity extends BaseActivity implements ScrollViewListener {


    /**
     * Application context, used for AppState, bitmap decoding, the layout inflater and string
     * lookups.
     */
    private Context appContext = null;
    /**
     * Shared AppState instance, read for the cart badge count (getBookmarks) and for wishlist
     * membership (indexOfModule).
     */
    private AppState cartManager;
    /**
     * Badge text view inside the cart menu item's action view. It stays null until
     * onPrepareOptionsMenu finds both menu items, and updateCartBadge writes nothing while it is
     * null.
     */
    private TextView cartBadgeView;
    /**
     * Text color for the chip of the currently chosen option value, read once from
     * title_background_color.
     */
    private int selectedOptionTextColor;
    private PlobalScrollView scrollView;
    /**
     * topCartBar sits in the scrolling content. bottomCartBar is a second copy, and
     * updateBottomCartBarVisibility switches its visibility by comparing the two bars' screen
     * positions.
     */
    private LinearLayout topCartBar, bottomCartBar;

    private LinearLayout optionsContainer;
    /**
     * Top and bottom wishlist icons. Both get the same click listener and the same bitmap from
     * updateWishlistIcon.
     */
    private ImageView wishlistIcon, bottomWishlistIcon;
    private View sizeChartLine;
    /**
     * Price, shipping and size-chart views are filled by updatePriceViews and
     * updateSizeChartVisibility. addToCartButton is the top-bar button, and bottomAddToCartButton
     * is its copy.
     */
    private TextView discountedPriceView, mrpView, discountPercentView, shippingChargesView, sizeChartView,
            addToCartButton;
    private RelativeLayout shippingChargesLayout;

    /**
     * Holds one entry per product option, in productOptions order, with the chosen value.
     * bindProductToViews fills it with empty strings, meaning nothing is chosen, before
     * fillSelectedOptions copies in the selected variant's labels.
     */
    String[] productOptionValues;

  /**
   * Wires up views, shared helpers and listeners. Product data is bound later, from the service
   * replies, so nothing here reads product.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  setContentView(R.layout.activity_product_details);

        appContext = getApplicationContext();
        cartManager = AppState.getInstance(appContext);
        // Replies are delivered to ProductDetailsHandler, which holds this activity.
        // sendServiceRequest passes this messenger with each request in this file.
        messenger = new Messenger(new ProductDetailsHandler(this));
        productDetailsManager = ItemFinder.getInstance(ProductDetailsActivity.this);
        // addToCart makes this overlay visible, and handleCartResponse and handleProductResponse
        // hide it again.
        progressOverlay = (RelativeLayout) findViewById(R.id.product_details_transparent_view);
        progressOverlay.setOnClickListener(new NoOpClickListener2(this));
        scrollView = (PlobalScrollView) findViewById(R.id.scrollview_product_details);
        // Scroll callbacks come back to onScrollChanged, which does nothing until dataLoaded is
        // set.
        scrollView.setScrollViewListener(this);
        topCartBar = (LinearLayout) findViewById(R.id.layout_wishlist_share_addtocart);
        // Registered on the top bar, so it is called whenever that bar's layout bounds change, not
        // only on scrolls.
        topCartBar.addOnLayoutChangeListener(new LayoutChangeListener(this));
        bottomCartBar = (LinearLayout) findViewById(R.id.layout_wishlist_bottom_share_addtocart);
        selectedOptionTextColor = getResources().getColor(R.color.title_background_color);
        settings = PlobalFunctions.getInstance(this);
        productImagePager = (ViewPager) findViewById(R.id.viewpager_product_images);
        imageIndicator = (CirclePageIndicator) findViewById(R.id.viewpager_product_indicator);
        indicatorLayout = (LinearLayout) findViewById(R.id.linearlayout_indicator);
        optionsContainer = (LinearLayout) findViewById(R.id.activity_product_options_LinearLayout);
        sizeChartView = (TextView) findViewById(R.id.product_details_size_char_tv);
        // sizeChartClickListener is a field initialiser, so it already exists when this line runs.
        // The size chart row itself is shown only when product.getSourceUrl() is non-empty.
        sizeChartView.setOnClickListener(sizeChartClickListener);
        sizeChartLine = findViewById(R.id.line_size_chart);
        shippingChargesView = (TextView) findViewById(R.id.shipping_charges_product_details_value_textview);
        shippingChargesLayout = (RelativeLayout) findViewById(R.id.shipping_charges_product_details_relative_layout);
        discountedPriceView = (TextView) findViewById(R.id.txt_price_discounted);
        mrpView = (TextView) findViewById(R.id.txt_price_mrp);
        discountPercentView = (TextView) findViewById(R.id.txt_discount_percent);
        ((CirclePageIndicator) imageIndicator).setSnap(true);
        ((CirclePageIndicator) imageIndicator).setFillColor(settings.getPrimaryColor());
        ((CirclePageIndicator) imageIndicator).setRadius(getResources().getDimension(R.dimen.top_margin_4));
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the view's existing paint flags and draws the MRP
        // struck through.
        mrpView.setPaintFlags(mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // In this file this AppDispatcher instance is used only for formatCurrency on prices.
        priceFormatter = AppDispatcher.getInstance(ProductDetailsActivity.this);
        optionImageView = (ImageView) findViewById(R.id.img_option_for);
        optionImageView.setOnClickListener(new ProductDetailsClickListener(this));
        // Universal Image Loader display settings. They give fallback drawables for an empty URI
        // and for a failed load, cache in memory and on disk, and honour EXIF orientation. They
        // decode as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888 and drops
        // alpha.
        imageOptions =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
                        .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Both heart bitmaps are decoded once here, and updateWishlistIcon reuses them on every
        // redraw.
        likeIcon = BitmapFactory.decodeResource(appContext.getResources(),
                R.drawable.like_icon);
        likedIconHover = BitmapFactory.decodeResource(appContext.getResources(),
                R.drawable.like_icon_hover);
        wishlistClickListener = new WishlistClickListener2(this);
        wishIconView = (ImageView) findViewById(R.id.imageview_wish_icon);
        // One flip AnimatorSet is loaded once. animateCartButton points it at whichever cart
        // button needs flipping and then starts it.
        cartButtonAnimator =
                (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.flip);
        // These listener objects are shared: bindWishlistAndCartButtons attaches each one to both
        // the top and the bottom bar.
        addToCartClickListener = new SelectOptionClickListener(this);
        shareClickListener = new ShareProductClickListener(this);
        // new Handler() uses the looper of the thread running onCreate, so ProductDetailsRunnable
        // runs on the UI thread after at least 100 ms.
        new Handler().postDelayed(new ProductDetailsRunnable(this), 100l);


  }

    /**
     * dataLoaded turns true only at the end of handleProductResponse; the field is private and set
     * nowhere else. Until a product reply arrives, scrolling never changes the bottom bar.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldT) {
        if (dataLoaded)
            updateBottomCartBarVisibility();
    }

    /**
     * Compares the two bars' y positions on screen. The bottom bar is hidden while the top bar's y
     * is at or above the bottom bar's y, and shown while the top bar lies below it. Example: top
     * at 2100 and bottom at 1700 gives VISIBLE. After scrolling the top bar to 900 it gives GONE,
     * and a top bar scrolled off the top, say at y -50, also gives GONE. Failures are sent to
     * ErrorReporter instead of being thrown.
     */
    final void updateBottomCartBarVisibility() {
        try {
            // getLocationOnScreen writes x into index 0 and y into index 1; only y is compared.
            int[] topCoordinates = new int[2];
            int[] bottomCoordinates = new int[2];
            topCartBar.getLocationOnScreen(topCoordinates);
            bottomCartBar.getLocationOnScreen(bottomCoordinates);
            if (topCoordinates[1] <= bottomCoordinates[1]) {
                bottomCartBar.setVisibility(View.GONE);
            } else {
                bottomCartBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {

            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * The transition is overridden right after the base back handling, so the closing uses the
     * left-in/right-out slide.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    /**
     * Rebinding while a product is held redraws the cart buttons and hearts from the current
     * AppState. The screen view is reported on every resume, whether or not a product is loaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (product != null) {
            bindWishlistAndCartButtons();
        }
        settings.sendScreenView(getString(R.string.pdp_screen));
    }

    /**
     * The menu is changed only when both the grid/list toggle and the cart item exist in it.
     * Returning true keeps the menu displayed, including when menu is null.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu == null)
            return true;
        if (menu.findItem(R.id.action_product_grid_list_view) != null && menu.findItem(R.id.action_cart) != null) {
            menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
            MenuItem cartitem = menu.findItem(R.id.action_cart);
            cartitem.setVisible(true);
            View actionView = cartitem.getActionView();
            // The badge view is captured here, so updateCartBadge can only write a count once the
            // menu has been prepared.
            cartBadgeView = (TextView) actionView.findViewById(R.id.cart_custom_menu_textView);
            updateCartBadge();
            actionView.setOnClickListener(new ShoppingCartClickListener(this));


        }
        return true;
    }


    /**
     * Writes the number of orders from getBookmarks() to the badge. When the badge has not been
     * found yet, or the list is null or empty, the text is left as it was.
     */
    private void updateCartBadge() {

        ArrayList<Order> orders = cartManager.getBookmarks();

        if (cartBadgeView != null && orders != null && orders.size() > 0) {
            cartBadgeView.setText(String.valueOf(orders.size()));
        }
    }

    /**
     * Reads the Product under extra "TAG" and the variant index under "ID", which defaults to -1.
     * The label is the same int as text: ID 3 gives index 3 and label "3", and a missing ID gives
     * "-1". A product that is not in stock first triggers request 6, carrying the product under
     * the list key. Request 32 with the config string then follows. Any exception, including one
     * from a missing product, goes to ErrorReporter and skips the requests not yet sent.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

        try {

            Intent intent = getIntent();
            if (intent != null) {
                product = (Product) intent.getSerializableExtra("TAG");

                selectedVariantIndex = getIntent().getIntExtra("ID", -1);
                selectedVariantLabel= "" + getIntent().getIntExtra("ID", -1);

                if (!product.isInStock()) {
                    Bundle requestBundle = new Bundle();
                    requestBundle.putSerializable(getString(R.string.list), product);
                    sendServiceRequest(6, requestBundle);
                }
            }
            Bundle requestBundle = new Bundle();
            requestBundle.putSerializable(getString(R.string.config), getString(R.string.config));
            sendServiceRequest(32, requestBundle);
        } catch (Exception exception) {
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }


    /**
     * Sets the activity title from product.getWeight() as HTML and resets productOptionValues to
     * one empty entry per option. It also sets optionsInitialized, so the next buildOptionViews
     * keeps the variant chosen by selectedVariantLabel instead of matching from option values.
     * When the product has variants in getImages(), it looks up the selected one and copies its
     * option labels into productOptionValues.
     */
    private void bindProductToViews() {
        if (!TextUtils.isEmpty(product.getWeight())) {
            setTitle(Html.fromHtml(product.getWeight()));
        } else {
            setTitle("");
        }
        productOptions = product.getOptions();
        if (productOptions != null) {
            productOptionValues = new String[productOptions.size()];
            // Empty strings mark an option as unchosen: buildOptionViews highlights no chip for
            // it, and findSelectedVariantIndex stops at the first one.
            Arrays.fill(productOptionValues, "");
        }
        optionsInitialized = true;

        if (product.getImages() != null && product.getImages().size() > 0) {

            selectedVariant = productDetailsManager.findItem(product,
                    selectedVariantLabel);
            fillSelectedOptions();
        }
    }


   /**
    * Order matters here. bindWishlistAndCartButtons assigns addToCartButton and
    * bottomAddToCartButton, which buildOptionViews reaches through refreshCartButtons and
    * setOutOfStock, so it must run first. buildOptionViews normally refreshes selectedVariant and
    * the prices before bindProductInfo reads the variant.
    */
   private void populateViews() {
        setupImagePager();
        updateSizeChartVisibility();
        setProductTitle();
        bindWishlistAndCartButtons();
        buildOptionViews();
        onProductLoaded();
        setupDeliveryViews();
        requestProductExtras();
        bindProductInfo();
    }

    /**
     * The size chart text and its divider line are shown together only when product.getSourceUrl()
     * is non-empty. Lookup failures go to ErrorReporter.
     */
    private void updateSizeChartVisibility() {
        try {
            if (TextUtils.isEmpty(product.getSourceUrl())) {
                sizeChartView.setVisibility(View.GONE);
                sizeChartLine.setVisibility(View.GONE);
            } else {
                sizeChartView.setVisibility(View.VISIBLE);
                sizeChartLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

        }
    }


    /**
     * The product code uses the selected variant's headline when it has one, and otherwise the
     * product's manufacturer; either is prefixed by the product_code label and a space. The
     * sold-by line uses product.getColor() and is hidden when that is empty. The delivered-by and
     * tax lines are hidden on every call.
     */
    private void bindProductInfo() {
        TextView productCode = (TextView) findViewById(R.id.txt_product_code);
        TextView soldByView = (TextView) findViewById(R.id.txt_product_sold_by);
        TextView deilveredByView = (TextView) findViewById(R.id.txt_supplied_by);
        TextView taxView = (TextView) findViewById(R.id.txt_tax);
        TextView contactNo = (TextView) findViewById(R.id.txt_phone_number);
        if (selectedVariant != null && !TextUtils.isEmpty(selectedVariant.getHeadline())) {
            productCode.setText(String.format("%s %s", getString(R.string.product_code), selectedVariant.getHeadline()));
        } else {
            productCode.setText(String.format("%s %s", getString(R.string.product_code), product.getManufacturer()));
        }
        if (!TextUtils.isEmpty(product.getColor())) {
            soldByView.setText(String.format("%s %s", getString(R.string.product_sold_by), product.getColor()));
        } else {
            soldByView.setVisibility(View.GONE);
        }
        deilveredByView.setVisibility(View.GONE);
        taxView.setVisibility(View.GONE);

    }


    /**
     * Runs from populateViews, so request 42 with the whole Product under the key "product" is
     * sent again each time the views are rebuilt.
     */
    private void requestProductExtras() {
        Bundle requestBundle = new Bundle();
        requestBundle.putSerializable("product", product);
        sendServiceRequest(42, requestBundle);
    }

    /**
     * Shows the description section only when REQUEST_STATUS is true and the value is neither
     * empty nor the text "null" in any case. A missing value falls back to the product name. The
     * is_desc_url flag, false when absent, decides whether the value is loaded as a URL or
     * rendered as HTML. Every failure path, including an exception, hides the section.
     */
    void handleDescriptionResponse(Message response) {
        RelativeLayout descriptionLayout = (RelativeLayout) findViewById(R.id.layout_description);
        WebView descriptionTextView = (WebView) findViewById(R.id.txt_description_value);
        try {
            Bundle bundle = response.getData();
            boolean requestStatus = bundle.getBoolean("REQUEST_STATUS");
            boolean isUrl = bundle.getBoolean(getString(R.string.is_desc_url), false);
            if (requestStatus) {
                String descriptionValue = bundle.getString(getString(R.string.bundle_pdp_desc), product.getProductName());
                // JavaScript and DOM storage are turned on for both modes, before any content
                // loads.
                descriptionTextView.getSettings().setJavaScriptEnabled(true);
                descriptionTextView.getSettings().setDomStorageEnabled(true);
                if (isUrl) {
                    if (!TextUtils.isEmpty(descriptionValue) && !descriptionValue.equalsIgnoreCase("null")) {
                        descriptionLayout.setVisibility(View.VISIBLE);
                        // ExternalLinkWebViewClient receives the description URL as well as this
                        // activity, and then the page is loaded.
                        descriptionTextView.setWebViewClient(new ExternalLinkWebViewClient(this, descriptionValue));
                        descriptionTextView.loadUrl(descriptionValue);
                    } else {
                        descriptionLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (!TextUtils.isEmpty(descriptionValue) && !descriptionValue.equalsIgnoreCase("null")) {

                        // HTML char correction
                        String htmlString = descriptionValue.replace("\\\"", "\"");
                        // remove new lines
                        htmlString = htmlString.replace("\\n", "");
                        // fix width
                        htmlString = htmlString
                                + "<style>table{width:100%!important;}</style>";

                        // The replacements above work on literal escape text. Backslash-quote
                        // becomes a quote, and the two characters backslash and n are deleted,
                        // while real newline characters stay. The appended style rule forces every
                        // table to 100% width. A null encoding means the data is not treated as
                        // base64.
                        descriptionTextView.loadData(htmlString,
                                "text/html; charset=UTF-8", null);

                        descriptionLayout.setVisibility(View.VISIBLE);
                    } else {
                        descriptionLayout.setVisibility(View.GONE);
                    }
                }

            } else {
                descriptionLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            descriptionLayout.setVisibility(View.GONE);
        }

    }


    private void setupDeliveryViews() {
        TextView pinForOption = (TextView) findViewById(R.id.txt_option_for_pin);
        TextView deliveryTime = (TextView) findViewById(R.id.txt_deilivery_time);
    }

    private void setProductTitle() {
        TextView productTitleView = (TextView) findViewById(R.id.txt_product_title);
        if (!TextUtils.isEmpty(product.getWeight())) {
            productTitleView.setText(Html.fromHtml(product.getWeight()));
        } else {
            productTitleView.setText("");
        }
    }

    /**
     * Finds the selected variant again and fills the price block from it. getDiscountRate() is
     * shown as the selling price, getPrice() as the struck-through MRP when above zero, and
     * getWeight() as the percent off. A zero or negative percent also hides the MRP, even when
     * getPrice() is positive, so the struck price appears only beside a discount. With no variant,
     * every price and shipping view is hidden.
     */
    private void updatePriceViews() {
        if (product.getImages() != null && product.getImages().size() > 0) {
            selectedVariant = productDetailsManager.findItem(product,
                    selectedVariantLabel);
        } else {
            selectedVariant = null;
        }
        if (selectedVariant != null) {
            float price = selectedVariant.getPrice();
            float specialPrice = selectedVariant.getDiscountRate();
            discountedPriceView.setText(priceFormatter
                    .formatCurrency(String.valueOf(specialPrice)));
            discountedPriceView.setVisibility(View.VISIBLE);
            float discount = selectedVariant.getWeight();
            if (price > 0f) {
                mrpView.setText(priceFormatter.formatCurrency(String
                        .valueOf(price)));
                mrpView.setVisibility(View.VISIBLE);
            } else {
                mrpView.setVisibility(View.GONE);
            }
            if (discount > 0f) {
                // Pattern "#.##" keeps up to two decimals and drops trailing zeros: 12.5 gives
                // "12.5% off", 10.0 gives "10% off" and 33.333 gives "33.33% off". The %% in the
                // format prints a literal percent sign.
                String discountPercent = new DecimalFormat("#.##").format(discount);
                discountPercentView.setVisibility(View.VISIBLE);
                discountPercentView.setText(String.format("%s%% off",
                        discountPercent));
            } else {
                mrpView.setVisibility(View.GONE);
                discountPercentView.setVisibility(View.GONE);
            }
            // A flagged variant shows the shipping row. It holds getTax() formatted as currency,
            // or the shipping_applicable text when getTax() is zero or less.
            if (selectedVariant.isFlagged()) {
                shippingChargesLayout.setVisibility(View.VISIBLE);
                if (selectedVariant.getTax() > 0) {
                    shippingChargesView.setText(priceFormatter.formatCurrency(String.valueOf(selectedVariant.getTax())));
                } else {
                    shippingChargesView.setText(getResources().getString(R.string.shipping_applicable));
                }

            } else {
                shippingChargesLayout.setVisibility(View.GONE);
            }

            // The config flags from handleConfigResponse override the per-variant result. Both
            // start false, so until a config reply sets them, the more-info block and the shipping
            // row stay hidden.
            if (!moreSectionEnabled) {
                View descriptionView = findViewById(R.id.line_description);
                View descriptionView2 = findViewById(R.id.line_more_description);
                descriptionView.setVisibility(View.GONE);
                descriptionView2.setVisibility(View.GONE);
                RelativeLayout moreInfoLayout = (RelativeLayout) findViewById(R.id.layout_more_info);
                moreInfoLayout.setVisibility(View.GONE);
            }

            if (!shippingChargeEnabled) {
                shippingChargesLayout.setVisibility(View.GONE);
            }
        } else {
            shippingChargesLayout.setVisibility(View.GONE);
            discountedPriceView.setVisibility(View.GONE);
            mrpView.setVisibility(View.GONE);
            discountPercentView.setVisibility(View.GONE);
        }

    }

    /**
     * Copies the selected variant's option labels, position by position, into productOptionValues.
     * Labels past the array's length are dropped, and positions the variant lacks keep their old
     * value. Exceptions go to ErrorReporter.
     */
    private void fillSelectedOptions() {
        try {
            if (selectedVariant != null) {
                ArrayList<Option> optionsSelected = selectedVariant.getOptions();
                for (int index = 0; index < optionsSelected.size(); index++) {
                    String val = optionsSelected.get(index).getLabel();
                    if (productOptionValues.length > index) {
                        productOptionValues[index] = val;
                    }
                }
            }
        } catch (Exception exception) {
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }


    /**
     * Finds the top and bottom wishlist, share and cart controls again and gives each pair the
     * same listener. It then sets the cart buttons' state without animation and draws the heart
     * icons. It runs from populateViews and onResume, and must come before any call that touches
     * the cart buttons or wishlist icons, since those fields are first assigned here.
     */
    private void bindWishlistAndCartButtons() {
        try {
            wishlistIcon = (ImageView) findViewById(R.id.img_wishlist);
            wishlistIcon.setOnClickListener(wishlistClickListener);
            bottomWishlistIcon = (ImageView) findViewById(R.id.img_bottom_wishlist);
            bottomWishlistIcon.setOnClickListener(wishlistClickListener);
            addToCartButton = (TextView) findViewById(R.id.btn_add_to_cart);
            // Only the top button gets the addToCart string as its tag; the bottom one is given no
            // tag here.
            addToCartButton.setTag(getString(R.string.addToCart));
            addToCartButton.setOnClickListener(addToCartClickListener);
            bottomAddToCartButton = (TextView) findViewById(R.id.btn_bottom_add_to_cart);
            bottomAddToCartButton.setOnClickListener(addToCartClickListener);
            refreshCartButtons(false);
            ImageView share = (ImageView) findViewById(R.id.img_share);
            share.setOnClickListener(shareClickListener);
            share = (ImageView) findViewById(R.id.img_bottom_share);
            share.setOnClickListener(shareClickListener);
            updateWishlistIcon();
        } catch (Exception exception) {
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * Does nothing for a product without variants in getImages(). A visible variant with
     * getCount() above zero enables both buttons. With a zero or negative count it is out of
     * stock, except on the "zepo" platform (any case), where a count of exactly -1 still enables
     * them. So count 5 enables, count -1 on zepo enables, and count -1 elsewhere or count 0
     * disables. A variant that is not visible leaves the buttons enabled. On the count-above-zero
     * and not-visible paths, fromWeb lets the visible button flip first, then isFeatured() sets
     * the label.
     */
    private void refreshCartButtons(boolean fromWeb) {
        if (product.getImages() != null && product.getImages().size() > 0) {
            selectedVariant = productDetailsManager.findItem(product,
                    selectedVariantLabel);
            if (selectedVariant != null && selectedVariant.isVisible()) {
                if (selectedVariant.getCount() > 0) {
                    setOutOfStock(false);
                    if (fromWeb) {
                        refreshCartButtonForItem(selectedVariant);
                    }
                    updateCartButtonLabel(selectedVariant);
                } else if (privaza.android.baselib.tasks.AppGlobals.settings.getPlatform().equalsIgnoreCase("zepo")) {
                    if (selectedVariant.getCount() == -1) {
                        setOutOfStock(false);
                    } else {
                        setOutOfStock(true);
                    }

                } else {
                    setOutOfStock(true);
                }
            } else {
                setOutOfStock(false);
                if (selectedVariant != null) {
                    if (fromWeb) {
                        refreshCartButtonForItem(selectedVariant);
                    }
                    updateCartButtonLabel(selectedVariant);
                }
            }
        }
    }


    /**
     * Applies the same state to both buttons. Enabled means the addToCart text, white on
     * title_background_color; disabled means the outOfStock text, gray on divider gray. Enabling
     * resets the text to addToCart, so a caller that needs "go to cart" calls
     * updateCartButtonLabel afterwards.
     */
    public void setOutOfStock(boolean outOfStock) {
        if (!outOfStock) {
            bottomAddToCartButton.setEnabled(true);
            bottomAddToCartButton
                    .setText(getResources().getString(R.string.addToCart));
            bottomAddToCartButton.setBackgroundColor(getResources().getColor(
                    R.color.title_background_color));
            bottomAddToCartButton.setTextColor(getResources().getColor(
                    R.color.white_color));

            addToCartButton.setEnabled(true);
            addToCartButton.setText(getResources().getString(R.string.addToCart));
            addToCartButton.setBackgroundColor(getResources().getColor(
                    R.color.title_background_color));
            addToCartButton.setTextColor(getResources().getColor(R.color.white_color));

        } else {
            bottomAddToCartButton.setEnabled(false);
            bottomAddToCartButton.setText(getResources()
                    .getString(R.string.outOfStock));
            bottomAddToCartButton.setTextColor(getResources().getColor(R.color.text_new_gray_color));
            bottomAddToCartButton.setBackgroundColor(getResources()
                    .getColor(R.color.divider_gray_color));
            addToCartButton.setEnabled(false);
            addToCartButton.setText(getResources().getString(R.string.outOfStock));
            addToCartButton.setTextColor(getResources().getColor(R.color.text_new_gray_color));
            addToCartButton.setBackgroundColor(getResources()
                    .getColor(R.color.divider_gray_color));
        }
    }


    private void updateWishlistIcon() {
        // an index of -1 means the product is not in the wishlist
        boolean productExist = cartManager.indexOfModule(product) != -1;
        // Both bar icons get the filled heart when the product is in the wishlist and the plain
        // heart otherwise. wishIconView shows the filled heart or nothing at all, and inWishlist
        // records the same answer.
        Bitmap likeIconToDraw = null;
        if (productExist) {
            inWishlist = true;
            likeIconToDraw = likedIconHover;
            wishIconView.setImageBitmap(likeIconToDraw);
        } else {
            inWishlist = false;
            likeIconToDraw = likeIcon;
            wishIconView.setImageBitmap(null);
        }
        wishlistIcon.setImageBitmap(likeIconToDraw);
        bottomWishlistIcon.setImageBitmap(likeIconToDraw);

    }


    /**
     * Each request in this file goes through here with this activity's messenger attached.
     */
    public void sendServiceRequest(int type, Bundle data) {
        sendMessageToService(type, data, messenger);
    }

    /**
     * The config arrives as a JSON string under the config key. JSONObject.getBoolean throws when
     * a key is missing or not a boolean. In that case the later flag is not read, the views are
     * not bound, and the exception goes to ErrorReporter. Both flags are stored before
     * populateViews because updatePriceViews reads them.
     */
    void handleConfigResponse(Message response) {
        try {
            Bundle bundle = response.getData();
            String jsonObject = bundle.getString(getString(R.string.config));
            JSONObject config = new JSONObject(jsonObject);
            shippingChargeEnabled = config.getBoolean(getString(R.string.shipping_charge));
            moreSectionEnabled = config.getBoolean(getString(R.string.is_more_section));
            bindProductToViews();
            populateViews();
        }catch (Exception exception)
        {
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * The icons are redrawn from AppState only when REQUEST_STATUS is true; a failed reply leaves
     * them unchanged.
     */
    void handleWishlistResponse(Message response) {
        try {

            Bundle bundle = response.getData();
            boolean wishlistStatus = bundle.getBoolean("REQUEST_STATUS");
            if (wishlistStatus) {
                updateWishlistIcon();
            }
        } catch (Exception exception) {
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * Hides the overlay and restores the white background that addToCart made transparent. A reply
     * tagged with the add string shows its message as a toast. On success with an Order attached,
     * the order's note, which addToCart set to the variant label, finds the variant. That variant
     * is marked featured, which updateCartButtonLabel shows as go_to_cart. The buttons are flipped
     * and relabelled only when that variant is the current selection. The badge is refreshed for
     * every reply that does not throw.
     */
    void handleCartResponse(Message response) {

        try {
            Bundle bundle = response.getData();
            progressOverlay.setVisibility(View.GONE);
            progressOverlay.setBackgroundColor(Color.WHITE);
            boolean statusFlag = bundle.getBoolean("REQUEST_STATUS");

            if (bundle.containsKey("TAG")
                    && bundle.getString("TAG").equalsIgnoreCase(
                    getString(R.string.add))) {
                if (bundle.containsKey(getString(R.string.add))) {
                    String message = bundle.getString(getString(R.string.add));
                    showToast(message);
                    if (message.contains(appContext
                            .getString(R.string.no_quantity))) {
                    }
                    if (statusFlag && bundle.containsKey(getString(R.string.cart_item))) {
                        Order orderItem = (Order) bundle
                                .getSerializable(getString(R.string.cart_item));
                        int position = productDetailsManager
                                .indexOfItem(product, orderItem.getNote());
                        // A position of -1 is treated as not found, and the size check keeps
                        // get(position) within the variant list.
                        if (position != -1
                                && product.getImages() != null
                                && product.getImages().size() > position) {
                            Offer selected = (product.getImages()).get(
                                    position);
                            selected.setFeatured(true);
                            if (selectedVariant != null
                                    && selectedVariant.getLabel()
                                    .equalsIgnoreCase(selected.getLabel())) {
                                refreshCartButtonForItem(selected);
                                updateCartButtonLabel(selected);
                            }
                        }
                    }
                }
            }

            updateCartBadge();
        } catch (Exception exception) {
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    /**
     * A featured variant, set after a successful add in handleCartResponse, labels both buttons
     * go_to_cart; any other labels them addToCart. The enabled state is not touched.
     */
    void updateCartButtonLabel(Offer selected) {
        if (selected.isFeatured()) {
            addToCartButton
                    .setText(getString(R.string.go_to_cart));
            bottomAddToCartButton
                    .setText(getString(R.string.go_to_cart));
        } else {
            addToCartButton
                    .setText(getString(R.string.addToCart));

            bottomAddToCartButton
                    .setText(getString(R.string.addToCart));
        }
    }

    /**
     * Flips only the button in view: the top one while the bottom bar is GONE, otherwise the
     * bottom one. It flips only when the current label disagrees with the variant, that is, it
     * reads addToCart while featured or go_to_cart while not. Example: the top button shows
     * addToCart and the variant was just added, so it flips. Any other text, such as outOfStock,
     * never flips. Labels are compared with the string resources ignoring case.
     */
    private void refreshCartButtonForItem(Offer selected) {
        if (bottomCartBar.getVisibility() == View.GONE) {

            if (addToCartButton.getText().toString()
                    .equalsIgnoreCase(getString(R.string.addToCart))) {
                if (selected.isFeatured()) {
                    animateCartButton(addToCartButton, selected);
                }
            } else if (addToCartButton.getText().toString()
                    .equalsIgnoreCase(getString(R.string.go_to_cart))) {
                if (!selected.isFeatured()) {
                    animateCartButton(addToCartButton, selected);
                }
            }
        } else {
            if (bottomAddToCartButton
                    .getText()
                    .toString()
                    .equalsIgnoreCase(getString(R.string.addToCart))) {
                if (selected.isFeatured()) {
                    animateCartButton(bottomAddToCartButton, selected);
                }
            } else if (bottomAddToCartButton
                    .getText()
                    .toString()
                    .equalsIgnoreCase(getString(R.string.go_to_cart))) {
                if (!selected.isFeatured()) {
                    animateCartButton(bottomAddToCartButton, selected);
                }
            }
        }
    }

    /**
     * On success, replaces product with the one in the reply and points selectedVariantLabel at
     * the first variant's label, dropping any label taken from the Intent, then binds everything
     * again. On failure, a retry dialog that cannot be cancelled is shown. A "TAG" entry is shown
     * as a toast in both cases. dataLoaded is set after the try block, so scroll handling starts
     * even if this reply failed or threw.
     */
    final void handleProductResponse(Message response) {
        try {
            Bundle bundle = response.getData();
            progressOverlay.setVisibility(View.GONE);
            boolean status = bundle.getBoolean("REQUEST_STATUS");
            if (status) {
                product = (Product) bundle.getSerializable(getString(R.string.list));
                ArrayList<Offer> images = product.getImages();
                if (images != null && images.size() > 0) {
                    selectedVariantLabel = images.get(0).getLabel();
                }

                if (TextUtils.isEmpty(selectedVariantLabel) && images != null && images.size() > 0) {
                    selectedVariantLabel = images.get(0).getLabel();
                }
                bindProductToViews();
                populateViews();
            } else {

                showFetchError();

            }
            if (bundle.containsKey("TAG")) {
                showToast(bundle.getString("TAG"));
            }
        } catch (Exception exception) {
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

        dataLoaded = true;

    }


    /**
     * Rebuilds the option chips from scratch, then resolves the variant and refreshes prices and
     * cart buttons. With variant matching on, later options offer only values consistent with
     * earlier choices. A lone option labelled default_title counts as no real choice: chips are
     * hidden, but the variant is still resolved and prices updated. optionsInitialized is cleared
     * after use, so only the first build after bindProductToViews keeps the variant from
     * selectedVariantLabel, and later builds match from productOptionValues.
     */
    final void buildOptionViews() {
        ArrayList<Option> options = productOptions;

        if (privaza.android.baselib.tasks.AppGlobals.settings.isVariantMatchingEnabled()) {

                options = buildOptionsFromSelection();

        }
        boolean showOptions = true;
        if (options != null && options.size() == 1
                && options.get(0).getLabel().equalsIgnoreCase(
                getString(R.string.default_title))) {
            showOptions = false;
        }

        if (showOptions && options != null && options.size() > 0) {

            optionsContainer.removeAllViews();

            optionsContainer.setVisibility(View.VISIBLE);
            LayoutInflater inflater = (LayoutInflater) appContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // index counts positions in options, not only the shown options, so it stays aligned
            // with productOptionValues and with the index given to OptionSelectClickListener even
            // when an option with no choices is skipped. The filtered list from
            // buildOptionsFromSelection has the same length for this reason.
            for (int index = 0; index < options.size(); index++) {
                Option option = options.get(index);
                if (option.getChoices().size() > 0) {
                    View wrapperView = inflater.inflate(
                            R.layout.product_options_container, null);
                    FlowLayout container = (FlowLayout) wrapperView
                            .findViewById(R.id.action_product_details_option_1_FlowLayout);
                    ArrayList<String> choices = option.getChoices();
                    ((TextView) wrapperView
                            .findViewById(R.id.action_product_details_option_1_TextView))
                            .setText(String.format("%s%s", "Select ",
                                    option.getLabel()));
                    String selected = productOptionValues[index];
                    for (int childIndex = 0; childIndex < choices.size(); childIndex++) {
                        View childView = inflater.inflate(
                                R.layout.product_options_layout, null);
                        TextView textview = (TextView) childView
                                .findViewById(R.id.product_options_textView);
                        String choice = choices.get(childIndex);
                        // An exact, case-sensitive match with the stored value decides which chip
                        // gets the selected border and text color.
                        if (choice.equals(selected)) {
                            childView
                                    .setBackground(getResources()
                                            .getDrawable(
                                                    R.drawable.selected_rectangle_border));
                            textview.setTextColor(selectedOptionTextColor);
                        }
                        // An empty choice is shown as a single space; any other choice is rendered
                        // as HTML.
                        if (!TextUtils.isEmpty(choice)) {
                            textview.setText(Html.fromHtml(choice));
                        } else {
                            textview.setText(" ");
                        }
                        FlowLayoutParams params = new FlowLayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.rightMargin = (int) (getResources()
                                .getDimension(R.dimen.top_margin_10));
                        params.topMargin = (int) (getResources()
                                .getDimension(R.dimen.top_margin_10));
                        childView.setLayoutParams(params);
                        // The tag holds the raw choice string, not the rendered text, and the
                        // listener gets the option's index.
                        childView.setTag(choice);
                        childView
                                .setOnClickListener(new OptionSelectClickListener(
                                        this, index));
                        container.addView(childView);
                    }
                    optionsContainer.addView(wrapperView);
                }
            }
            if (!optionsInitialized) {
                findSelectedVariantIndex();
            }
            optionsInitialized = false;
            updatePriceViews();
            bindProductInfo();
            scrollToSelectedImage();

        } else {
            // Default-only option: the variant and pager position are resolved as above, but
            // bindProductInfo is not called on this path.
            if (!showOptions) {
                if (!optionsInitialized) {
                    findSelectedVariantIndex();
                    scrollToSelectedImage();
                }
                optionsInitialized = false;
                updatePriceViews();
            }
            optionsContainer.removeAllViews();
            optionsContainer.setVisibility(View.GONE);
        }
        refreshCartButtons(false);
    }

    /**
     * Moves the image pager to the page taken from the selected variant's first Coupon:
     * getDiscount() minus one is the page index, so a value of 3 selects index 2. A variant
     * without coupons leaves the pager where it is.
     */
    private void scrollToSelectedImage() {
        if (product.getImages() != null && product.getImages().size() > 0) {
            selectedVariant = productDetailsManager.findItem(product,
                    selectedVariantLabel);
        } else {
            selectedVariant = null;
        }
        if (selectedVariant != null) {
            ArrayList<Coupon> selectedCoupons = selectedVariant
                    .getCoupons();
            if (selectedCoupons != null && selectedCoupons.size() > 0) {
                int page = (selectedCoupons.get(0)).getDiscount();
                productImagePager.setCurrentItem(page - 1);
            }
        }
    }

    /**
     * The dialog cannot be dismissed with back or an outside tap. It closes only through the
     * try-again button (AddToListDialogListener) or the close button (FinishDialogListener).
     */
    private void showFetchError() {
        android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(
                ProductDetailsActivity.this);
        alertDialog
                .setMessage(getResources().getString(
                        R.string.product_fetch_fail))
                .setPositiveButton(getString(R.string.tryagain),
                        new AddToListDialogListener(this))
                .setNegativeButton(getString(R.string.btn_close),
                        new FinishDialogListener(this));
        android.support.v7.app.AlertDialog dialog = alertDialog.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    // Narrows the choices of each later option to those variants that match the earlier selections
    private ArrayList<Option> buildOptionsFromSelection() {
        ArrayList<Option> options = null;
        // Example: the choices are Red and M, and the variants are (Red,S,Cotton), (Red,M,Silk)
        // and (Blue,M,Wool). Only the two Red variants pass the first filter. The second option
        // then offers S and M, and the third offers only Silk, since it keeps variants whose
        // second label equals M. Each later option is checked only against the option just before
        // it.
        try {
            options = new ArrayList<Option>();
            // Without a first choice, the full productOptions list is returned. With a first
            // choice but no variants, the result stays empty, which buildOptionViews treats as
            // nothing to show.
            if (productOptionValues != null
                    && productOptionValues.length > 0
                    && !TextUtils.isEmpty(productOptionValues[0])) {
                if (product.getImages() != null
                        && product.getImages().size() > 0) {
                    String filterKey = productOptionValues[0];

                    // The first option is kept unfiltered, with all its choices.
                    options.add(productOptions.get(0));
                    ArrayList<Offer> availableImages = product.getImages();
                    ArrayList<Offer> filteredImages = new ArrayList<Offer>();
                    for (int imageIndex = 0; imageIndex < availableImages.size(); imageIndex++) {
                        ArrayList<Option> imageOptions = availableImages.get(
                                imageIndex).getOptions();
                        if (imageOptions.size() > 0
                                && filterKey.equalsIgnoreCase(imageOptions.get(0)
                                .getLabel())) {
                            filteredImages.add(availableImages.get(imageIndex));
                        }
                    }
                    String lastValue = "";
                    for (int optionIndex = 1; optionIndex < productOptionValues.length; optionIndex++) {

                        // A new Option copies label, sku, quantity, name and value and gets its
                        // own choice list, so the productOptions entries themselves are not
                        // changed.
                        Option optionClone = new Option();
                        Option option = productOptions.get(optionIndex);
                        ArrayList<String> choices = new ArrayList<String>();
                        optionClone.setLabel(option.getLabel());
                        optionClone.setSku(option.getSku());
                        optionClone.setQuantity(option.getQuantity());
                        optionClone.setName(option.getName());
                        optionClone.setValue(option.getValue());

                        for (int childIndex = 0; childIndex < filteredImages
                                .size(); childIndex++) {
                            ArrayList<Option> filteredImageOptions = filteredImages
                                    .get(childIndex).getOptions();
                            if (filteredImageOptions.size() > optionIndex) {
                                String data = filteredImageOptions.get(optionIndex)
                                        .getLabel();
                                String previousData = filteredImageOptions.get(
                                        optionIndex - 1).getLabel();
                                // lastValue is empty for the second option, so every
                                // first-filtered variant contributes. After that it holds the
                                // choice for the option before. Matching ignores case, but the
                                // duplicate check uses case-sensitive contains.
                                if ((TextUtils.isEmpty(lastValue) || lastValue
                                        .equalsIgnoreCase(previousData))
                                        && !choices.contains(data)) {
                                    choices.add(data);
                                }
                            }

                        }
                        optionClone.setChoices(choices);
                        options.add(optionClone);
                        lastValue = productOptionValues[optionIndex];
                    }
                }
            } else {
                options = productOptions;
            }
        } catch (Exception exception) {
            options = productOptions;
            new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        return options;
    }

    // Returns the index of the first unselected option, or -1; a matching variant becomes the selection
    final int findSelectedVariantIndex() {
        // Matching is tried only when variant matching is on; otherwise the index and label stay
        // cleared. Values are joined with no separator and compared, ignoring case, with each
        // variant's option labels joined the same way. Example: values ["Red","M"] match a variant
        // with options Red and M, because both give "RedM".
        selectedVariantIndex = -1;
        selectedVariantLabel = "";
        if (privaza.android.baselib.tasks.AppGlobals.settings.isVariantMatchingEnabled()) {
            String selected = "";

                // At the first empty value, the values before it are matched against whole
                // variants. A hit selects that variant and returns -1, and a miss returns that
                // value's position. Example: ["Red","","Cotton"] against variant (Red,M,Cotton)
                // compares "Red" with "RedMCotton", misses, and returns 1.
                for (int index = 0; index < productOptionValues.length; index++) {
                    if (!TextUtils.isEmpty(productOptionValues[index])) {
                        selected = selected + productOptionValues[index];
                    } else {
                        ArrayList<Offer> images = product.getImages();
                        for (int childIndex = 0; childIndex < images.size(); childIndex++) {
                            String imageSource = "";
                            Offer targetOffer = images.get(childIndex);
                            ArrayList<Option> imageOptions = targetOffer
                                    .getOptions();
                            for (int optionIndex = 0; optionIndex < imageOptions
                                    .size(); optionIndex++) {
                                imageSource = imageSource
                                        + (imageOptions.get(optionIndex))
                                        .getLabel();
                            }
                            if (selected.equalsIgnoreCase(imageSource)) {

                                selectedVariantIndex = childIndex;
                                selectedVariantLabel = targetOffer
                                        .getLabel();
                                return -1;
                            }
                        }
                        return index;
                    }
                }

            // All values are chosen: the full joined string is matched, and with no hit the
            // selection stays cleared and -1 is returned. The calls in this file ignore the return
            // value.
            ArrayList<Offer> images = product.getImages();
            for (int childIndex = 0; childIndex < images.size(); childIndex++) {
                String imageSource = "";
                Offer targetOffer = images.get(childIndex);
                ArrayList<Option> imageOptions = targetOffer
                        .getOptions();
                for (int optionIndex = 0; optionIndex < imageOptions
                        .size(); optionIndex++) {
                    imageSource = imageSource
                            + (imageOptions.get(optionIndex))
                            .getLabel();
                }
                if (selected.equalsIgnoreCase(imageSource)) {

                    selectedVariantIndex = childIndex;
                    selectedVariantLabel = targetOffer
                            .getLabel();
                    return -1;
                }
            }
        }
        return -1;
    }

    private void onProductLoaded() {
    }

    /**
     * A new adapter is made on every populateViews. The indicator is bound after setAdapter
     * because ViewPagerIndicator's setViewPager rejects a pager that has no adapter.
     */
    private void setupImagePager() {
        imagePagerAdapter = new ProductImagePagerAdapter(
                this, this);
        productImagePager.setAdapter(imagePagerAdapter);
        imageIndicator.setViewPager(productImagePager);
    }

    /**
     * If the selected variant is already featured, this opens MainActivityContainer on the
     * shopping-cart feature instead of adding. Otherwise it builds one line per variant option,
     * "\n<product option label> : <variant option label>", for a confirmation dialog, and no
     * variant found gives the default_title text. A message containing default_title skips the
     * dialog and adds at once, which needs selectedVariant. Any other message asks first, and
     * confirming goes to AddToCartDialogListener with the same status.
     */
    void addToCart(int status) {
        String message = "";

        boolean defaultSelected = true;
        if (product.getImages() != null && product.getImages().size() > 0) {
            Offer selected = productDetailsManager.findItem(
                    product, selectedVariantLabel);
            if (selected != null && selected.isFeatured()) {

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("feature_name",
                            getString(R.string.title_shopping_cart));
                    // container_id is sent as the string "2", not as a number.
                    jsonObject.put("container_id", "2");
                    Intent intent = new Intent(getApplicationContext(),
                            MainActivityContainer.class);
                    intent.putExtra("feature_details",
                            jsonObject.toString());
                    startActivity(intent);
                    defaultSelected = false;
                } catch (Exception exception) {

                    new ErrorReporter(ProductDetailsActivity.this, exception, getResources().getString(R.string.app_id),
                            getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }
            } else if (selected != null) {
                ArrayList<Option> options = product.getOptions();

                ArrayList<Option> selectedOptions = selected
                        .getOptions();
                for (int index = 0; index < selectedOptions.size(); index++) {
                    String optionValue = "";
                    // Html.fromHtml renders the label, and concatenating the result into a String
                    // keeps only its plain text, without markup. The product option at the same
                    // index supplies the name shown before the colon.
                    optionValue = optionValue
                            + Html.fromHtml((selectedOptions.get(index))
                            .getLabel());
                    message = message + "\n"
                            + options.get(index).getLabel() + " : "
                            + optionValue;
                }
            } else {
                message = getString(R.string.default_title);
            }
        }
        if (defaultSelected) {
            if (message.contains(getResources().getString(
                    R.string.default_title))) {
                if (selectedVariant == null) {
                    // Nothing is sent when no variant is selected. The toast joins please_select
                    // with the literal word Product.
                    showToast(getString(R.string.please_select) + "Product");
                    return;
                }
                // The overlay becomes visible and transparent for the request; handleCartResponse
                // hides it and sets it back to white.
                progressOverlay.setVisibility(View.VISIBLE);
                progressOverlay.setBackgroundColor(Color.TRANSPARENT);
                Order orderItem = new Order();
                orderItem.setProduct(product);
                orderItem.setStatus(status);
                // The Order's quantity is set from selectedVariantIndex and its note from the
                // variant label. handleCartResponse later finds the variant again through that
                // note.
                orderItem.setQuantity(selectedVariantIndex);
                orderItem.setNote(selectedVariant.getLabel());

                Bundle requestBundle = new Bundle();
                requestBundle.putString("TAG", getString(R.string.add));
                requestBundle.putSerializable(getString(R.string.cart_item),
                        orderItem);
                // Request 9 carries the add string under "TAG", the same tag value
                // handleCartResponse checks before reading the message.
                sendServiceRequest(9, requestBundle);
            } else {
                // Uses the framework AlertDialog, not the support one used by showFetchError.
                // Cancel is disabled, so the dialog closes only through one of its two buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage(
                        getResources().getString(
                                R.string.add_to_cart_alert_msg)
                                + " " + message)
                        .setPositiveButton(
                                getString(R.string.confirm_first_cap),
                                new AddToCartDialogListener(this,status))
                        .setNegativeButton(
                                getString(R.string.btn_change),
                                new DialogCancelListener(this));

                builder.create().show();
            }
        }
    }




    /**
     * Only the view id matters here: any id other than btn_add_to_cart flips the bottom button.
     * CartAnimationEndListener is attached to the shared set after start() is called.
     */
    private void animateCartButton(View cartButton, Offer selected) {
        if (cartButton.getId() == R.id.btn_add_to_cart) {
            cartButtonAnimator.setTarget(addToCartButton);
        } else {
            cartButtonAnimator.setTarget(bottomAddToCartButton);
        }
        cartButtonAnimator.start();
        cartButtonAnimator
                .addListener(new CartAnimationEndListener(this));
    }


    /**
     * Builds and shows a delivery dialog whose EditText accepts only numeric input. The field is
     * created here and not stored in any field of the activity.
     */
    final void showDeliveryPinDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        EditText inputField = new EditText(this);
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialogBuilder.setMessage(getString(R.string.check_deliver_options));
        dialogBuilder.setTitle(getString(R.string.delivery));

        dialogBuilder.setView(inputField);
        // Add action buttons
        dialogBuilder.setPositiveButton(getString(R.string.save),
                new NoopDialogListener(this));
        dialogBuilder.setNegativeButton(getString(R.string.cancel_btn),
                new NoopCancelDialogListener(this));
        dialogBuilder.show();

    }

    private AppDispatcher priceFormatter;
    /**
     * ItemFinder used to look up a variant by label (findItem) and a variant's position by order
     * note (indexOfItem).
     */
    private ItemFinder productDetailsManager;
    private AnimatorSet cartButtonAnimator;
    private ImageView bottomCartIcon = null;
    /**
     * True from bindProductToViews until the next buildOptionViews, which then keeps the variant
     * from selectedVariantLabel instead of calling findSelectedVariantIndex.
     */
    private boolean optionsInitialized;
    private int pendingVariantIndex = 0;
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = null;
    private Messenger messenger;
    private ProgressDialog progressDialog = null;
    private ViewPager productImagePager;
    LinearLayout indicatorLayout;
    /**
     * Typed as PageIndicator but created from a CirclePageIndicator, hence the casts in onCreate.
     */
    private PageIndicator imageIndicator;
    private ProductImagePagerAdapter imagePagerAdapter;
    private TextView bottomAddToCartButton;
    private ImageView wishIconView = null;
    /**
     * The product's own option list. buildOptionsFromSelection builds filtered copies from it
     * without changing it.
     */
    ArrayList<Option> productOptions;
    private WishlistClickListener2 wishlistClickListener = null;
    private SelectOptionClickListener addToCartClickListener = null;
    private ShareProductClickListener shareClickListener = null;
    int lastSelectedPosition = 0;
    /**
     * Starts as the Intent's "ID" extra. findSelectedVariantIndex resets it to the matched
     * variant's position or -1, and addToCart puts it into the Order.
     */
    int selectedVariantIndex = 0;
    /**
     * Label of the chosen variant and the key for every findItem lookup. It is set from the
     * Intent, from the first variant of a fetched product, or from a match in
     * findSelectedVariantIndex.
     */
    private String selectedVariantLabel = "";
    Product product = null;
    /**
     * Found again from selectedVariantLabel by bindProductToViews, updatePriceViews,
     * refreshCartButtons and scrollToSelectedImage. It is null when the product has no variants or
     * no variant matches.
     */
    Offer selectedVariant = null;
    ImageView optionImageView = null;
    private Bitmap likeIcon = null;
    private Bitmap likedIconHover = null;
    /**
     * Set by updateWishlistIcon from AppState. Like several fields here it is package-private, so
     * other classes in the package can read it.
     */
    boolean inWishlist = false;
    RelativeLayout progressOverlay;
    /**
     * Config flags written by handleConfigResponse. Until a config reply sets them,
     * updatePriceViews hides the shipping row and the more-info section.
     */
    private boolean shippingChargeEnabled = false;
    private boolean moreSectionEnabled = false;
    /**
     * Gate for scroll handling, set at the end of handleProductResponse.
     */
    private boolean dataLoaded = false;
    /**
     * Created during field initialisation with this activity, before onCreate runs, and attached
     * to the size chart text there.
     */
    View.OnClickListener sizeChartClickListener = new WebViewLinkClickListener(this);

}
