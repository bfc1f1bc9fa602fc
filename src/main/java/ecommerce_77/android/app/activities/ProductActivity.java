/*
 * Shows a category's products as an endlessly scrolling grid or list, fed by messages exchanged
 * with a bound service. Once the service connects, the intent's category and title are read and
 * requests go out. The handle methods each take a reply Message: sort options arrive first and
 * trigger loadProducts, and each page reply appends products, stores the next listTag and either
 * shows an end marker, an empty or error state, or asks for more. The fields products, isLoading,
 * listTag, selectedSortIndex and hasFilter are shared by these methods and must stay consistent
 * across calls. A filter-screen result clears the list and restarts paging with the chosen
 * filters.
 */
package ecommerce_77.android.app.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ecommerce_77.android.app.cart.AppDispatcher;
import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.Section;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Displays the list of products for a category
 */
public class ProductActivity extends BaseActivity {
    RecyclerView productRecyclerView;
    ProgressBar progressBar;
    //Arrays
    ArrayList<Product> products;
    /**
     * Filter sections sent with page requests while hasFilter is true; taken from the service by
     * handleFilterData only while no filter is applied, otherwise replaced by the filter screen's
     * result.
     */
    ArrayList<Section> filters;
    //Category to which products should load
    Category category;
    //layoutmanager for gird view
    GridLayoutManager gridLayoutManager;
    //layoutmanager for list view
    GridLayoutManager listLayoutManager;
    //Adapter for products
    ProductAdapter productAdapter = null;
    //View to show progress at the time of loading data
    private View footerView;
    //Request ID of the request sent to service
    String requestId = "";
    //Boolean to show if products are being loaded
    boolean isLoading;
    //Boolean to show if filtering applied
    private boolean hasFilter;
    boolean pendingRefresh;
    //Tag returned with the last loaded page, sent with the next request
    private String listTag = "";
    //ProgressBar on footer view
    ProgressBar footerProgress;
    // TextView which is displayed when product list ends
    TextView footerEndText;
    //MessageHandler to handle messages from service
    private Messenger messenger;
    // error state view
    RelativeLayout errorView;
    //Error state image
    private ImageView errorImage;
    //Error state title
    private TextView errorTitle;
    //Error state description
    private TextView errorDescription;
    //Cart count on toolbar
    private TextView cartCountText;
    //Default Sort index is -1,when user selected index for default index is gone
    int selectedSortIndex = -1;
    /**
     * Each Address entry is used as one sort option: getCity is its dialog label, getZipCode and
     * getCountry joined by "+" form the ORDER value, and getStreet is matched against the category
     * link to preselect it.
     */
    ArrayList<Address> sortOptions;
    /**
     * AppState singleton whose getBookmarks list supplies the toolbar cart count.
     */
    AppState cartManager;
    private String title;
    /**
     * Set from "products_end" in every page reply; decides whether an empty page ends the list or
     * triggers another request.
     */
    boolean productsEnd;
    /**
     * Starts true to match gridLayoutManager being installed first in onCreate.
     */
    boolean isGridView = true;
    private LinearLayout sortLayout = null;
    private LinearLayout filterLayout = null;
    private LinearLayout bottomLayout;
    private LinearLayout buttonsLayout;
    //Text for sort option
    TextView sortText = null;
    //Text for filter option
    TextView filterText = null;
    //Image for sort option
    private ImageView sortImage;
    //Image for filter option
    private ImageView filterImage;
    //Onclick listener for sort
    ApplyFilterClickListener sortClickListener = null;
    //Onclick listener for filter
    ProductFilterClickListener filterClickListener = null;
    //Dialog for sort options
    AlertDialog sortDialog = null;
    //Whether the item count is shown as toolbar subtitle
    private boolean showSubtitle;
    /**
     * Adapter position redrawn by handleRequestStatus when a request succeeds; starts at -1.
     */
    int requestPosition = -1;
    private Button retryButton;
    //Shared AppDispatcher instance
    public AppDispatcher appSettings;
    //Order by of Current product list
    String orderBy="";

    /**
     * Method for inflating the layout resources
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(ecommerce_77.android.app.R.layout.activity_product);
        // Must exist before any reply arrives, because handleProductsPage clears and appends to
        // it.
        products = new ArrayList<Product>();
        // Defaults to the activity label; the intent's title extra replaces it later if present.
        title = getTitle().toString();

        //Initialize AppState
        cartManager = AppState.getInstance(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Inflate footer view
        footerView = inflater.inflate(ecommerce_77.android.app.R.layout.home_page_footer, productRecyclerView, false);
        // Footer progress and end text are toggled by the paging logic to show loading, end of
        // list or a load error.
        footerProgress = (ProgressBar) footerView.findViewById(ecommerce_77.android.app.R.id.home_screen_collections_popular_product_progress);
        footerEndText = (TextView) footerView.findViewById(ecommerce_77.android.app.R.id.home_screen_collections_popular_product_ends_textview);

        //Inisialize recyclerview for product list
        productRecyclerView = (RecyclerView) findViewById(ecommerce_77.android.app.R.id.product_recyclerview);

        //two columns for grid view
        gridLayoutManager = new GridLayoutManager(this, 2);
        // ProductSpanSizeLookup decides, per position, how many of the two grid columns an item
        // occupies.
        gridLayoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));

        // A one-column GridLayoutManager gives list mode, so switching view mode only swaps layout
        // managers.
        listLayoutManager = new GridLayoutManager(this, 1); //colum count for list


        productRecyclerView.setLayoutManager(gridLayoutManager);
        productRecyclerView.setHasFixedSize(true);
        // The scroll listener is given this activity and reacts as the user scrolls the list.
        productRecyclerView.addOnScrollListener(new ProductEndlessScrollListener(this));
        progressBar = (ProgressBar) findViewById(ecommerce_77.android.app.R.id.product_image_progressBar);
        // Passed with every sendRequest so the service's replies come back through ProductHandler,
        // which holds this activity.
        messenger = new Messenger(new ProductHandler(this));



        // Starts empty so showSortDialog builds an empty dialog rather than failing before sort
        // options arrive.
        sortOptions = new ArrayList<Address>();

        sortLayout = (LinearLayout) findViewById(ecommerce_77.android.app.R.id.linear_layout_sort);
        filterLayout = (LinearLayout) findViewById(ecommerce_77.android.app.R.id.linear_layout_filter);
        sortText = (TextView) findViewById(ecommerce_77.android.app.R.id.textView_sort);
        filterText = (TextView) findViewById(ecommerce_77.android.app.R.id.textView_filter);
        filterImage = (ImageView) findViewById(ecommerce_77.android.app.R.id.imageview_filter_img);
        sortImage = (ImageView) findViewById(ecommerce_77.android.app.R.id.imageview_sort_img);


        //Initialize Click listener for controls
        sortClickListener = new ApplyFilterClickListener(this);
        // Layout and text share one listener so a tap on either opens the same sort action; the
        // filter control below works the same way.
        sortLayout.setOnClickListener(sortClickListener);
        sortText.setOnClickListener(sortClickListener);
        filterClickListener = new ProductFilterClickListener(this);
        filterLayout.setOnClickListener(filterClickListener);
        filterText.setOnClickListener(filterClickListener);
        appSettings = AppDispatcher.getInstance(this);

        errorView = (RelativeLayout) findViewById(ecommerce_77.android.app.R.id.error_screen_view);
        errorImage = (ImageView) findViewById(ecommerce_77.android.app.R.id.error_screen_image);
        errorTitle = (TextView) findViewById(ecommerce_77.android.app.R.id.error_screen_title);
        errorDescription = (TextView) findViewById(ecommerce_77.android.app.R.id.error_screen_description);
        retryButton = (Button) findViewById(ecommerce_77.android.app.R.id.error_screen_retry_btn);


        bottomLayout = (LinearLayout) findViewById(ecommerce_77.android.app.R.id.bottomLayout);
        buttonsLayout = (LinearLayout) findViewById(ecommerce_77.android.app.R.id.linear_layout_buttons);

        // The retry button of the error state is handled by ProductRetryListener.
        retryButton.setOnClickListener(new ProductRetryListener(this));

    }

    /**
     * Prepare toolbar menu items
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Both items are looked up each time the menu is prepared, since the icon and cart count
        // change.
        MenuItem itemView = menu.findItem(ecommerce_77.android.app.R.id.action_product_grid_list_view);
        MenuItem itemCart = menu.findItem(ecommerce_77.android.app.R.id.action_cart);
        // The icon shows the mode the user would switch to: grid mode shows the list icon and vice
        // versa.
        if (isGridView) {
            itemView.setIcon(android.support.v4.content.ContextCompat.getDrawable(
                    getApplicationContext(), ecommerce_77.android.app.R.drawable.list_view));
            itemView.setTitle("list_view");

            // Analytics failures are caught and printed so menu preparation still completes.
            try {
                settings.sendEvent(getString(ecommerce_77.android.app.R.string.category_productlist), getString(ecommerce_77.android.app.R.string.action_viewtype), "gridview", 1L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            itemView.setIcon(android.support.v4.content.ContextCompat.getDrawable(
                    getApplicationContext(), ecommerce_77.android.app.R.drawable.grid_view));
            itemView.setTitle("grid_view");

            try {
                settings.sendEvent(getString(ecommerce_77.android.app.R.string.category_productlist), getString(ecommerce_77.android.app.R.string.action_viewtype), "listview", 1L);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        itemCart.setVisible(true);

        // The cart count text lives in the cart item's custom action view and is kept in
        // cartCountText for updateCartCount.
        View cartRoot = itemCart.getActionView();
        cartCountText = (TextView) cartRoot.findViewById(ecommerce_77.android.app.R.id.cart_custom_menu_textView);

        /**
         * Update cart count on toolbar
         */
        updateCartCount();

        /**
         * Click listener for cart
         */
        cartRoot.setOnClickListener(new ProductCartClickListener(this));

        /**
         * OnClick for Changing view mode of product list
         */
        itemView.setOnMenuItemClickListener(new ProductViewModeListener(this));
        // Returning true keeps the menu displayed.
        return true;
    }

    /**
     * Update  values on toolbar
     */
    private void updateCartCount() {
        //fetch current bookmark count
        ArrayList<Order> cartItems = cartManager.getBookmarks();

        // The text changes only when at least one item exists; with an empty or null list it keeps
        // its previous value.
        if (cartCountText != null && cartItems != null && cartItems.size() > 0) {
            cartCountText.setText(String.format(getString(ecommerce_77.android.app.R.string.product_activity_cart_count), cartItems.size()));
        }
    }

    /**
     * Handle the result of the filter screen
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 carrying the list extra is treated as a filter result; other
        // results are ignored.
        if (requestCode == 100 && data != null) {
            if (data.hasExtra(getString(ecommerce_77.android.app.R.string.list))) {
                // Old products are cleared and the adapter notified before the request so
                // unfiltered items are not shown meanwhile.
                products.clear();
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                filters = (ArrayList<Section>) data.getSerializableExtra(getString(ecommerce_77.android.app.R.string.list));
                if (session.isNetworkAvailable()) {
                    Bundle bundle = new Bundle();
                    if (category != null) {
                        bundle.putSerializable(getString(ecommerce_77.android.app.R.string.categorymodel), category);
                    }
                    // TAG is sent as "0" here instead of the stored listTag, along with requestId
                    // and the new filters.
                    bundle.putString("TAG", String.valueOf(0));
                    bundle.putString("ID", String.valueOf(requestId));
                    bundle.putSerializable(getString(ecommerce_77.android.app.R.string.filter), filters);

                    // Same message type that loadProducts uses for its page request.
                    sendRequest(5, bundle);
                    progressBar.setVisibility(View.VISIBLE);
                    footerProgress.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    loadFinished = false;
                    // Sorting is reset to none with a filter change, turning the sort indicator
                    // gray.
                    selectedSortIndex=-1;
                    updateSortIndicator();
                }
                // These flags are set even when offline, so a later loadProducts still includes
                // the filters.
                hasFilter = true;
                isLoading = true;
                footerEndText.setVisibility(View.GONE);
                // Filter control is tinted green to mark that a filter is active.
                filterText.setTextColor(getResources()
                        .getColor(ecommerce_77.android.app.R.color.blackish_green));
                filterImage.setColorFilter(getResources().getColor(ecommerce_77.android.app.R.color.blackish_green));
            }
        }


    }

    /**
     * Update sort image
     */
    final void updateSortIndicator() {
        try {
            // Green when a sort option is selected, gray for -1; any exception is reported through
            // ErrorReporter.
            if (selectedSortIndex != -1) {
                sortText.setTextColor(getResources()
                        .getColor(ecommerce_77.android.app.R.color.blackish_green));
                sortImage.setColorFilter(getResources().getColor(ecommerce_77.android.app.R.color.blackish_green));
            } else {
                sortText.setTextColor(getResources()
                        .getColor(ecommerce_77.android.app.R.color.gray_icon));
                sortImage.setColorFilter(getResources().getColor(ecommerce_77.android.app.R.color.gray_icon));
            }
        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    /**
     * Refresh the product list and report the screen
     */
    @Override
    public void onResume() {
        super.onResume();

        // Rebinds visible rows when the screen returns to the foreground.
        if (productAdapter != null) {
            productAdapter.notifyDataSetChanged();
        }


        settings.sendScreenView(getString(ecommerce_77.android.app.R.string.product_listing_screen));

    }

    /**
     * Display sort options
     */
    final void showSortDialog() {
        ArrayList<String> sortItems = new ArrayList<String>();

        // Labels keep sortOptions order, so the dialog's checked index equals selectedSortIndex.
        for (int i = 0; i < sortOptions.size(); i++) {
            sortItems.add(sortOptions.get(i).getCity());
        }
        CharSequence[] items = sortItems.toArray(new CharSequence[sortItems.size()]);
        AlertDialog.Builder builder = null;

        // Material light alert theme is used from API 21 on; earlier versions take the default.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            builder = new AlertDialog.Builder(
                    ProductActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);

        } else {
            builder = new AlertDialog.Builder(ProductActivity.this);

        }

        builder.setTitle(getString(ecommerce_77.android.app.R.string.sort));

        // With selectedSortIndex -1 no item is checked; ProductSortListener receives the labels
        // too.
        builder.setSingleChoiceItems(items, selectedSortIndex, new ProductSortListener(this, items));
        sortDialog = builder.create();
        // The window animation must be set before show to apply to this dialog.
        sortDialog.getWindow().getAttributes().windowAnimations = ecommerce_77.android.app.R.style.sortDialogAnimation;
        sortDialog.show();

    }

    /**
     * Handle intent
     */
    @Override
    public void onNewIntent(Intent data) {
        super.onNewIntent(data);
        // Only search intents are handled; any other new intent is ignored.
        if (Intent.ACTION_SEARCH.equals(data.getAction())) {
            handleSearchIntent(data);
        }
    }

    /**
     * Handle search intent
     */
    private void handleSearchIntent(Intent data) {
        try {
            if (data.hasExtra(getString(ecommerce_77.android.app.R.string.title))) {
                title = data.getStringExtra(getString(ecommerce_77.android.app.R.string.title));
            }
            setTitle(title);

            // A search result replaces the whole list from the intent extras; no page request is
            // sent.
            products = (ArrayList<Product>) data.getExtras().getSerializable(getResources().getString(ecommerce_77.android.app.R.string.product_list));
            if (products != null && products.size() > 0) {
                refreshProductList(false);
                if (products.size() > 0) {
                    if (showSubtitle) {
                        toolbar.setSubtitle(products.size() + " items");
                    }
                    // productAdapter is non-null here because refreshProductList creates one for a
                    // non-empty list.
                    productAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }

            } else {
                // A missing or empty result closes the screen with the same slide-out animation as
                // back.
                finish();
                overridePendingTransition(ecommerce_77.android.app.R.anim.shopify_left_in, ecommerce_77.android.app.R.anim.shopify_right_out);
            }

        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handle press back
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slide-out animation replaces the default exit transition.
        overridePendingTransition(ecommerce_77.android.app.R.anim.shopify_left_in, ecommerce_77.android.app.R.anim.shopify_right_out);
    }


    /**
     * Called when the service is connected; requests the data for the product list.
     */
    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {
        // Runs once the service is bound, so requests sent from here can be delivered.
        Intent data = getIntent();
        if (Intent.ACTION_SEARCH.equals(data.getAction())) {
            handleSearchIntent(data);
        } else {
            requestId = data.getStringExtra("ID");
            if (data.hasExtra(getString(ecommerce_77.android.app.R.string.categorymodel))) {
                category = (Category) data.getSerializableExtra(getString(ecommerce_77.android.app.R.string.categorymodel));
            }

            if (data.hasExtra(getString(ecommerce_77.android.app.R.string.title))) {
                title = data.getStringExtra(getString(ecommerce_77.android.app.R.string.title));
            }
            // The title may contain HTML and is rendered through Html.fromHtml; an empty title
            // leaves the toolbar blank.
            if (!TextUtils.isEmpty(title)) {
                setTitle(Html.fromHtml(title));
            } else {
                setTitle("");
            }

            // Loader stays visible until a product reply hides it.
            progressBar.setVisibility(View.VISIBLE);
            sendRequest(12, new Bundle());

        }
        // This request tagged with the product string is sent for both search and category
        // launches.
        Bundle extras = new Bundle();
        extras.putString("TAG", getString(ecommerce_77.android.app.R.string.product));
        sendRequest(34, extras);

    }

    /**
     * Loads product to the adapter
     */
    final void loadProducts() {
        try {
            // Cleared for the request in flight; handleProductsPage sets it back to true.
            loadFinished = false;
            // Offline, a toast is shown and isLoading cleared so a later attempt can run, and both
            // footer indicators are hidden.
            if (session.isNetworkAvailable()) {

                isLoading = true;
                Bundle extras = new Bundle();
                    extras.putString("ID", String.valueOf(requestId));
                // listTag comes from the previous page reply and is empty before the first page.
                extras.putString("TAG", listTag);
                // ORDER stays null unless a sort is selected and both parts are non-empty; for
                // example getZipCode "price" and getCountry "asc" give "price+asc".
                String order = null;
                if (selectedSortIndex != -1) {
                    updateSortIndicator();
                    //For getting selected sort option and extracting sort item and order item from the name
                    if (!TextUtils.isEmpty(sortOptions.get(selectedSortIndex).getZipCode()) && !TextUtils.isEmpty(sortOptions.get(selectedSortIndex).getCountry())) {
                        order = sortOptions.get(selectedSortIndex).getZipCode() + "+" + sortOptions.get(selectedSortIndex).getCountry();
                    }
                }
                extras.putString("ORDER", order);
                // SORT_ORDER carries orderBy, taken from the category link in handleSortTypes.
                extras.putString("SORT_ORDER", orderBy);
                if (category != null) {
                    extras.putSerializable(getString(ecommerce_77.android.app.R.string.categorymodel), category);
                }

                // The last loaded product goes with the request; with no products yet the
                // full-screen loader is shown instead.
                if (products != null && products.size() > 0) {
                    extras.putSerializable(getString(ecommerce_77.android.app.R.string.product_list), products.get(products.size() - 1));
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Filters are attached only while hasFilter is true; both branches send the same
                // message type.
                if (hasFilter) {
                    extras.putSerializable(getString(ecommerce_77.android.app.R.string.filter), filters);
                    sendRequest(5, extras);
                } else {
                    sendRequest(5, extras);
                }
            } else {
                showToast(getString(ecommerce_77.android.app.R.string.check_internet));
                isLoading = false;
                footerProgress.setVisibility(View.GONE);
                footerEndText.setVisibility(View.GONE);

            }


        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    /**
     * Method used to send any request to service
     *
     * @param msgType Type of request
     * @param extras data sent with the request
     */
    public void sendRequest(int msgType, Bundle extras) {
        // Wraps the base class call with this activity's messenger as the reply target.
        sendMessageToService(msgType, extras, messenger);
    }

    void handleRequestStatus(Message msg) {
        try {
            Bundle resultBundle = msg.getData();
            boolean isSuccess = resultBundle.getBoolean("REQUEST_STATUS");
            // On success only the row at requestPosition is redrawn.
            if (isSuccess) {
                productAdapter.notifyItemChanged(requestPosition);
            }
        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    /**
     * Handle sort options.This method based on result of message received by service.
     */
    void handleSortTypes(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            if (isSuccess) {
                // Replaces the initial empty list; sort and bottom bars are shown only for a
                // non-empty list while online.
                sortOptions = (ArrayList<Address>) bundle.getSerializable(getResources().getString(ecommerce_77.android.app.R.string.avail_soting_type_list));
                if (sortOptions.size() > 0 && session.isNetworkAvailable()) {
                    sortLayout.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    sortLayout.setVisibility(View.GONE);
                }
                // orderBy is the category link, or empty without a category.
                orderBy = category != null ? category.getLink() : "";
                if (!TextUtils.isEmpty(orderBy)) {
                    // The first option whose getStreet appears in the link is preselected; a link
                    // containing "price" selects the option whose street is "price".
                    for (int i = 0; i < sortOptions.size(); i++) {
                        Address address = sortOptions.get(i);
                        if (orderBy.contains(address.getStreet())) {
                            selectedSortIndex = i;
                            break;
                        }
                    }
                }
                // The first page is requested here when nothing is loading and the network is up;
                // otherwise the loader is hidden and the connectivity error state is shown.
                if (!isLoading && session.isNetworkAvailable()) {
                    loadProducts();
                    isLoading = true;
                } else {
                    progressBar.setVisibility(View.GONE);
                    showErrorState(getString(ecommerce_77.android.app.R.string.check_internet));
                }
            } else {
                // A failed reply hides the sort control.
                sortLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    void handleFilterData(Message msg) {
        try {
            Bundle bundle = msg.getData();
            // Only replies tagged with the list string are used; a reply without TAG throws and is
            // reported through ErrorReporter.
            if (bundle.getString("TAG").equalsIgnoreCase(getString(ecommerce_77.android.app.R.string.list))) {
                // Skipped once a filter is applied so the user's chosen filters are not
                // overwritten; an empty list hides the filter control.
                if (!hasFilter) {
                    filters = (ArrayList<Section>) bundle.getSerializable(getString(ecommerce_77.android.app.R.string.list));
                    if (filters != null && filters.size() == 0) {
                        filterLayout.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    void handleFilterStatus(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            if (isSuccess) {
                // The reply's filter flag decides whether the filter control is shown; the bottom
                // bars appear only while online.
                if (bundle.getBoolean(getString(ecommerce_77.android.app.R.string.filter))) {
                    filterLayout.setVisibility(View.VISIBLE);
                    if (session.isNetworkAvailable()) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    filterLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
    }


    /**
     * Handle products loaded
     */
    final void handleProductsLoaded(Message msg) {
        try {
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            // The loader is hidden and the list shown whether or not the request succeeded.
            progressBar.setVisibility(View.GONE);
            productRecyclerView.setVisibility(View.VISIBLE);
            if (isSuccess) {
                // The whole list is replaced, the adapter refreshed or created, and the view
                // scrolled to the top.
                products = (ArrayList<Product>) bundle.getSerializable(getResources().getString(ecommerce_77.android.app.R.string.product_list));
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                } else {
                    refreshProductList(false);
                }
                productRecyclerView.scrollToPosition(0);
            }

        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
    }

    /**
     * True once a page reply has been handled, false while a page request is outstanding.
     */
    boolean loadFinished = false;

    /**
     * Handle products page loaded
     */
    final void handleProductsPage(Message msg) {
        // Set before parsing so the loader is hidden even if the reply cannot be read.
        loadFinished = true;
        progressBar.setVisibility(View.GONE);
        productRecyclerView.setVisibility(View.VISIBLE);
        try {
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("REQUEST_STATUS");
            // Cleared so the next scroll or call can request another page.
            isLoading = false;
            footerProgress.setVisibility(View.GONE);
            if (isSuccess) {
                ArrayList<Product> productListPage = (ArrayList<Product>) bundle.getSerializable(
                        getResources().getString(ecommerce_77.android.app.R.string.product_list));
                productsEnd = bundle.getBoolean("products_end");
                // Stored for the next loadProducts request.
                listTag = bundle.getString("TAG");
                if ("1".equals(listTag) && !productsEnd)// when this tag is 1 the list is loaded again from the start
                {
                    // Clearing and refreshing hides the list until the page below is appended and
                    // shown again.
                    products.clear();
                    refreshProductList(false);
                    productRecyclerView.scrollToPosition(0);
                }

                // A non-empty page is appended and the error view hidden.
                if (productListPage != null && productListPage.size() > 0) {
                    errorView.setVisibility(View.GONE);
                    products.addAll(productListPage);
                    refreshProductList(false);
                } else {
                    // Empty page with items already shown: at the end, the end text appears;
                    // otherwise the next page is requested at once.
                    if (products != null && products.size() >= 1) {
                        if (productsEnd) {
                            footerEndText.setVisibility(View.VISIBLE);
                            footerEndText.setText(getString(ecommerce_77.android.app.R.string.product_list_end));
                        } else {
                            loadProducts();
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Empty page with nothing shown: at the end, an empty state worded for
                        // filter or category replaces the list and hides retry and the bars;
                        // otherwise request again.
                        if (productsEnd) {
                            String emptyMsg = hasFilter ? getString(ecommerce_77.android.app.R.string.no_prod_for_filter) : getString(ecommerce_77.android.app.R.string.no_prod_for_category);
                            showEmptyState(emptyMsg);
                            retryButton.setVisibility(View.GONE);
                            buttonsLayout.setVisibility(View.GONE);
                            bottomLayout.setVisibility(View.GONE);
                        } else {
                            loadProducts();
                            footerProgress.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Failure is surfaced only when a message is present: in the footer if items
                // exist, else as the full error state.
                if (bundle.containsKey(getString(ecommerce_77.android.app.R.string.message))) {
                    String message = bundle.getString(getString(ecommerce_77.android.app.R.string.message));
                    if (products != null && products.size() >= 1) {
                        footerProgress.setVisibility(View.GONE);
                        footerEndText.setVisibility(View.VISIBLE);
                        footerEndText.setText(ecommerce_77.android.app.R.string.popular_product_end_error);
                    } else {
                        showErrorState(message);
                    }
                }
            }
            // When the reply carries the filter flag, the filter control is tinted green for true
            // and gray for false.
            if (bundle.containsKey(getString(ecommerce_77.android.app.R.string.filter))) {
                if (bundle.getBoolean(getString(ecommerce_77.android.app.R.string.filter))) {
                    filterText.setTextColor(getResources().getColor(ecommerce_77.android.app.R.color.blackish_green));
                    filterImage.setColorFilter(getResources().getColor(ecommerce_77.android.app.R.color.blackish_green));
                } else {
                    filterText.setTextColor(getResources().getColor(ecommerce_77.android.app.R.color.gray_icon));
                    filterImage.setColorFilter(getResources().getColor(ecommerce_77.android.app.R.color.gray_icon));
                }

            }


        } catch (Exception e) {
            new ErrorReporter(this, e,getResources().getString(ecommerce_77.android.app.R.string.app_id),getResources().getString(ecommerce_77.android.app.R.string.api_key),getClass().getSimpleName()).execute();
        }
        // Runs after the try block, so with a filter applied the bars reappear even after the
        // empty state hid them, keeping the filter control reachable.
        if (hasFilter) {
            buttonsLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Insert all values to product adapter
     *
     * @param resetAdapter whether a new adapter is created
     */
    void refreshProductList(boolean resetAdapter) {
        // A null or empty list hides the RecyclerView instead of touching the adapter.
        if (products != null && products.size() > 0) {
            // A new adapter, given the footer view, is created when none exists or resetAdapter is
            // true; otherwise the existing one is notified.
            if (productAdapter == null || resetAdapter) {
                productAdapter = new ProductAdapter(this, footerView, this);
                productRecyclerView.setAdapter(productAdapter);
            } else {
                productAdapter.notifyDataSetChanged();
            }
            productRecyclerView.setVisibility(View.VISIBLE);
            // Subtitle shows the count, such as "24 items" for 24 products.
            if (showSubtitle) {
                toolbar.setSubtitle(products.size() + " items");
            }
        } else {
            productRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Show empty view
     *
     * @param message text to show
     */
    private void showEmptyState(String message) {
        // Empty state shows only the description, hiding the image and title; an empty message
        // keeps the previous text.
        errorView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.GONE);
        errorTitle.setVisibility(View.GONE);
        errorDescription.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(message)) {
            errorDescription.setText(message);
        }
    }

    /**
     * Show error state
     *
     * @param message text to show
     */
    private void showErrorState(String message) {
        // Error state shows image, title and description and hides the sort and filter bars; an
        // empty message keeps the previous text.
        errorView.setVisibility(View.VISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        errorTitle.setVisibility(View.VISIBLE);
        errorDescription.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(message)) {
            errorDescription.setText(message);
        }
    }
}
