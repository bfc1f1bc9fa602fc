/*
 * Runs a product search screen that shows a category list until the user searches and then
 * switches to a two-column grid of matching products. Categories come from the AppState banner
 * cache or are requested through the bound service, and showCategories renders them. Search
 * requests go through requestSearchResults, which sends the current text and searchTag.
 * handleSearchResponse drops any reply whose keywords no longer match the text box, adds new items
 * to the shared products list, and then either shows the grid or asks for the next page. Requests
 * start only in onServiceBound, after the views are built in onCreate.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.adapters.FeatureListAdapter;
import ecommerce_77.android.app.cart.AppDispatcher;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class SearchProductActivity extends BaseServiceActivity {

    EditText searchEditText;
    ExpandableListView categoryList;
    ImageView closeIconView, searchIconView;
    private ImageView backArrowView;
    private View footerView, popularFooterView;
    /**
     * Registered for the "category_broadcast" action in onResume and unregistered in onPause, so
     * it listens only while the screen is in the foreground.
     */
    private ProductUpdateReceiver categoryReceiver;
    /**
     * Wraps a SearchHandler and is passed along with every request made through sendRequest.
     */
    private Messenger messenger;
    RecyclerView productList;
    private RelativeLayout noRecentSearchLayout;
    AppDispatcher dispatcher;

    ProductAdapter2 productAdapter;
    ProgressBar progressBar, footerProgress, popularProgress;
    ArrayList<Category> categories;
    ArrayList<Product> products;
    GridLayoutManager gridLayoutManager;
    AppState dataStore;
    protected SharedPreferences prefs;

    private FeatureListAdapter categoryAdapter = null;
    private boolean isSearchRequested = false;
    /**
     * -1 means no product is selected; handleProductUpdateResponse redraws a single adapter row
     * only when this holds a real position.
     */
    int selectedProductPosition = -1;
    Handler handler;
    /**
     * isLoadingMore is true while a category request is outstanding and false once categories are
     * shown. isPagination is copied from a successful pagination reply and decides whether
     * requests 39 and 40 are sent.
     */
    boolean isLoadingMore, isPagination, pendingSearch;
    /**
     * Taken from the last search reply that matched the text box; once true, no further page is
     * requested.
     */
    boolean productsEnd;
    /**
     * Set when a search request is sent and cleared when a matching reply arrives or the device is
     * offline.
     */
    boolean isSearching;
    Runnable refreshRunnable;
    TextView popularEndText;

    /**
     * Sent as "TAG" with each search and overwritten by the "TAG" of each matching reply. A reply
     * tagged "1" that carries products replaces the accumulated list instead of extending it.
     */
    String searchTag = "0";
    boolean isGridMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        // Created here but registered only in onResume.
        categoryReceiver = new ProductUpdateReceiver(this);

        prefs = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        products = new ArrayList<Product>();
        categoryList = (ExpandableListView) findViewById(R.id.search_categories_ExpandableListView);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        footerView = inflater.inflate(R.layout.load_more_footer, null);
        // The footer is added here, before showCategories first sets an adapter on the list.
        categoryList.addFooterView(footerView);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.load_more_progressBar);

        dataStore = AppState.getInstance(SearchProductActivity.this);
        messenger = new Messenger(new SearchHandler(this));
        backArrowView = (ImageView) findViewById(R.id.search_product_backarrow_imageview);


        backArrowView.setColorFilter(getResources().getColor(R.color.button_search_back));


        dispatcher = AppDispatcher.getInstance(this);
        refreshRunnable = new SearchProductRunnable(this);
        backArrowView.setOnClickListener(new FinishClickListener(this));

        searchIconView = (ImageView) findViewById(R.id.search_product_searchicon_imageview);


        searchIconView.setColorFilter(getResources().getColor(R.color.button_search_back));

        closeIconView = (ImageView) findViewById(R.id.search_product_closeicon_imageview);

        closeIconView.setColorFilter(getResources().getColor(R.color.button_search_back));
        closeIconView.setOnClickListener(new ClearSearchClickListener(this));
        searchEditText = (EditText) findViewById(R.id.search_product_search_edittext);
        // Keeps the soft keyboard closed when the screen opens, until the user taps the search
        // box.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        noRecentSearchLayout = (RelativeLayout) findViewById(R.id.search_product_no_recent_search_relativelayout);


        handler = new Handler();
        searchEditText.setOnClickListener(new SearchFocusClickListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText
                .setOnEditorActionListener(new SearchEditorActionListener(this));

        // This footer holds the progress bar and end-of-list text shown below the search results.
        // It is handed to ProductAdapter2 in showSearchResults.
        popularFooterView = inflater.inflate(R.layout.home_page_footer,
                productList, false);
        popularProgress = (ProgressBar) popularFooterView
                .findViewById(R.id.home_screen_collections_popular_product_progress);
        popularEndText = (TextView) popularFooterView
                .findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        productList = (RecyclerView) findViewById(R.id.search_product_productlist_listview);
        // Two columns; ProductSpanSizeLookup2 decides how many of them each position spans.
        gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new ProductSpanSizeLookup2(this));

        productList.setLayoutManager(gridLayoutManager);
        productList.setHasFixedSize(true);
        progressBar = (ProgressBar) findViewById(R.id.search_product_progressbar);

        productList.addOnScrollListener(new ProductScrollListener(this));

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (productAdapter != null) {
            // Redraws existing rows so they reflect changes made while another screen was in
            // front.
            productAdapter.notifyDataSetChanged();
        }
        appSettings.sendScreenView(getString(R.string.search_product_screen));
        // Must stay paired with the unregisterReceiver in onPause, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(categoryReceiver, new IntentFilter("category_broadcast"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(categoryReceiver);
    }

    /**
     * Shows cached banners when there are any. With an empty cache, it sends request 39 only when
     * pagination is on; otherwise it hides the spinner and leaves the list as it is.
     */
    final void loadCategories() {
        categories = dataStore.getBanners();
        progressBar.setVisibility(View.GONE);
        if (categories == null || categories.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
            if (isPagination) {
                sendRequest(39, null);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            showCategories();
        }
    }

    /**
     * Does nothing offline, so the spinner stays hidden and no categories load until another call
     * succeeds.
     */
    private void requestCategories() {
        if (networkManager.isConnected()) {
            progressBar.setVisibility(View.VISIBLE);
            sendRequest(4, null);
            isLoadingMore = true;
        }
    }

    /**
     * Unlike loadCategories, this shows no spinner and does not rebuild the adapter. With a
     * non-empty cache it only makes the list visible again.
     */
    final void refreshCategories() {
        categories = dataStore.getBanners();
        if (categories == null || categories.size() == 0) {
            if (networkManager.isConnected()) {
                sendRequest(4, null);
            }
        } else {
            categoryList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter is built on the first call and only notified afterwards. The scroll, group-click
     * and child-click listeners are set again on every call.
     */
    final void showCategories() {
        isLoadingMore = false;
        progressBar.setVisibility(View.GONE);
        if (categoryAdapter == null) {
            categoryAdapter = new FeatureListAdapter(this, categories);
            categoryList.setAdapter(categoryAdapter);
        } else {
            categoryAdapter.notifyDataSetChanged();
        }
        categoryList.setOnScrollListener(new ProductListScrollListener(this));
        categoryList.setOnGroupClickListener(new CategoryGroupClickListener(this));
        categoryList.setOnChildClickListener(new CategoryChildClickListener(this));
    }

    /**
     * Every service request from this screen goes through here, so replies are tied to this
     * activity's messenger.
     */
    public void sendRequest(int requestId, Bundle requestBundle) {
        sendMessage(requestId, requestBundle, messenger);
    }

    /**
     * On a failed status the previous pagination flag is kept. Any exception is sent through
     * ErrorReporter instead of crashing the screen.
     */
    void handlePaginationResponse(Message message) {
        try {
            Bundle data = message.getData();
            boolean result = data.getBoolean("REQUEST_STATUS");
            if (result) {
                isPagination = data.getBoolean(getString(R.string.is_pagination));
            }
        } catch (Exception e) {
            new ErrorReporter(this, e, getResources().getString(
                    R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    /**
     * On failure isLoadingMore stays true, and another page (request 40) is asked for only when
     * pagination is on.
     */
    void handleLoadMoreResponse(Message message) {
        Bundle data = message.getData();
        boolean result = data.getBoolean("REQUEST_STATUS");
        if (result) {
            int size = data.getInt("collection_size");
            isLoadingMore = false;

            progressBar.setVisibility(View.GONE);


            footerProgress.setVisibility(View.GONE);
            showCategories();
        } else {
            isLoadingMore = true;
            if (isPagination) {
                sendRequest(40, null);
            }
        }
    }

    /**
     * Hides both spinners and shows the categories whatever the status, so a failed request still
     * leaves whatever list is cached on screen.
     */
    final void handleCategoryListResponse(Message message) {
        Bundle data = message.getData();
        boolean result = data.getBoolean("REQUEST_STATUS");
        progressBar.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        if (result) {
            int size = data.getInt("collection_size");
        }
        isLoadingMore = false;

        showCategories();

    }

    /**
     * Redraws only the selected row, and only after a successful update.
     */
    final void handleProductUpdateResponse(Message message) {
        try {
            Bundle bundle = message.getData();
            boolean result = bundle.getBoolean("REQUEST_STATUS");
            if (result) {
                if (productAdapter != null && selectedProductPosition != -1) {
                    productAdapter.notifyItemChanged(selectedProductPosition);
                }
            }
        } catch (Exception e) {
            new ErrorReporter(this, e, getResources().getString(
                    R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    final void handleSearchResponse(Message message) {
        try {
            Bundle result = message.getData();
            boolean resultStatus = result.getBoolean("REQUEST_STATUS");
            // Missing keywords become "", so a reply without them is ignored unless the search box
            // is also empty.
            String keywords = (result.containsKey(getString(R.string.keywords))) ? result.getString(getString(R.string.keywords)) : "";
            popularProgress.setVisibility(View.GONE);
            if (resultStatus) {
                ArrayList<Product> list = (ArrayList<Product>) result.getSerializable(getResources().getString(R.string.product_list));
                // Compares case-insensitively with the current text, so a late reply for "sho" is
                // dropped after the user has typed "shoe".
                if (keywords.equalsIgnoreCase(searchEditText.getText().toString())) {
                    productsEnd = result.getBoolean("products_end");
                    searchTag = result.getString("TAG");
                    try {
                        String append = AppGlobals.settings.getAnalyticsPrefix() + "_" + searchEditText.getText().toString();
                        appSettings.sendEventWithAction(getString(R.string.platform_engagement), getString(R.string.action_search_products), append, 1L,
                                "in_app_searches");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    popularProgress.setVisibility(View.GONE);
                    isSearching = false;
                    progressBar.setVisibility(View.GONE);
                    // Three outcomes: new items are shown; no items and nothing accumulated; or no
                    // new items but earlier pages are already on screen.
                    if (list != null && list.size() > 0) {
                        searchTag = result.getString("TAG");
                        if (searchTag.equalsIgnoreCase("1")) {
                            products.clear();
                        }
                        String text = getString(R.string.search_result) + " \"" + keywords.trim() + "\"";
                        TextView textView = (TextView) (findViewById(R.id.search_top_title_TextView));
                        textView.setText(text);
                        products.addAll(list);
                        showSearchResults(products, isGridMode);
                    } else if (products.size() < 1) {
                        if (productsEnd) {
                            productList.setVisibility(View.GONE);
                            popularEndText.setVisibility(View.GONE);
                            String text = getString(R.string.no_search_result) + " \"" + keywords + "\"";
                            TextView textView = (TextView) (findViewById(R.id.search_top_title_TextView));
                            textView.setText(text);
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            productList.setVisibility(View.VISIBLE);
                            popularEndText.setVisibility(View.GONE);
                            requestSearchResults();
                        }
                    } else {
                        // Earlier results stay. The end text is shown when the list is finished;
                        // otherwise the footer spinner shows while the next page is fetched.
                        if (productsEnd) {
                            productList.setVisibility(View.VISIBLE);
                            popularEndText.setVisibility(View.VISIBLE);
                            popularEndText.setText(getString(R.string.product_list_end));
                            showSearchResults(products, isGridMode);
                        } else {
                            popularProgress.setVisibility(View.VISIBLE);
                            requestSearchResults();
                        }
                    }
                }
            } else {
                // A failed reply is also applied only when it matches the current text. It
                // replaces the footer with an error message and clears isSearching.
                if (keywords.equalsIgnoreCase(searchEditText.getText().toString())) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    popularProgress.setVisibility(View.GONE);
                    popularEndText.setVisibility(View.VISIBLE);
                    popularEndText.setText(getString(R.string.popular_product_end_error));

                    isSearching = false;
                    try {
                        String append = AppGlobals.settings.getAnalyticsPrefix() + "_" + searchEditText.getText().toString();
                        appSettings.sendEventWithAction(getString(R.string.platform_engagement), getString(R.string.action_search_products), append, (long) 1,
                                "in_app_searches");
                    } catch (Exception e) {
                        new ErrorReporter(this, e, getResources().getString(
                                R.string.app_id), getResources().getString(
                                R.string.api_key), getClass().getSimpleName()).execute();
                    }
                    TextView txtView = ((TextView) (findViewById(R.id.search_top_title_TextView)));
                    // While categories are still visible the title asks the user to pick one. "No
                    // result" appears only when no products have been loaded.
                    if (categoryList.getVisibility() == View.VISIBLE) {
                        txtView.setText(getString(R.string.select_from_category));
                    } else {
                        if (products.size() < 1) {
                            txtView.setText(getString(R.string.no_search_result) + " \""
                                    + searchEditText.getText().toString().trim() + "\"");
                        }

                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(this, e, getResources().getString(
                    R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    /**
     * The full-screen spinner appears only for a first page, when products is empty; later pages
     * rely on the footer spinner. Offline, it shows a toast and resets every search indicator.
     */
    final void requestSearchResults() {
        try {
            Bundle requestParams;
            if (networkManager.isConnected()) {
                if (products != null && products.size() > 0) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
                requestParams = new Bundle();
                // Sends the raw text and the last searchTag, so paging continues from the tag the
                // previous reply returned.
                requestParams.putSerializable(getResources().getString(R.string.keywords), searchEditText.getText()
                        .toString());
                requestParams.putString("TAG", searchTag);
                sendRequest(7, requestParams);
                isSearching = true;
            } else {
                showToast(getString(R.string.check_internet));
                isSearching = false;
                popularProgress.setVisibility(View.GONE);
                popularEndText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ErrorReporter(this, e, getResources().getString(
                    R.string.app_id), getResources().getString(
                    R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    protected void onServiceBound(ComponentName name, IBinder service) {
        // Requests start here, after the service binding is reported, rather than in onCreate.
        // Request 34 is tagged with the search string and goes out before categories are loaded.
        Bundle requestParams = new Bundle();
        requestParams.putString("TAG", getString(R.string.search));
        sendRequest(34, requestParams);
        categories = dataStore.getBanners();
        // An empty cache goes straight to the network; a non-empty one goes through
        // loadCategories, which shows it.
        if (categories == null || categories.size() == 0) {
            requestCategories();
        } else {
            loadCategories();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button closes the screen; every item still reaches the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * The adapter is built once with the popular footer; later calls only notify it. A background
     * colour of -1 is 0xFFFFFFFF, opaque white. The grid then replaces the category list on
     * screen.
     */
    void showSearchResults(ArrayList<Product> products, boolean grid) {
        productList
                .setBackgroundColor(-1);
        if (productAdapter == null) {
            productAdapter = new ProductAdapter2(
                    SearchProductActivity.this, popularFooterView,
                    SearchProductActivity.this);
            productList.setAdapter(productAdapter);
        } else {
            productAdapter.notifyDataSetChanged();
        }
        productList.setVisibility(View.VISIBLE);
        categoryList.setVisibility(View.GONE);
    }
}
