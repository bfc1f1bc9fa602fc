/*
 * Home screen fragment that shows a swipeable banner pager and a strip of offer images in a list
 * header, followed by a paginated two-column product grid with a status footer. Requests go out
 * through sendRequest to the hosting BaseActivity, and replies come back as Messages to the
 * handle* methods. These methods update shared state such as the static products list, lastTag,
 * productsEnd and isLoading, then toggle views. pendingRequests counts outstanding replies, and
 * when it drops to zero updateErrorState chooses between content and the full-screen error view.
 * Product pages are fetched by loadProducts, which is called at start, after empty pages and from
 * the scroll listener.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONObject;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.BaseActivity;
import ecommerce_77.android.app.cart.AppDispatcher;
import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.DetailItem;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class HomeFragment extends BaseFragment {
    private TextView titleText;

    private CirclePageIndicator pageIndicator;
    private ViewPager pager;
    private LinearLayout collectionsLayout;
    private RecyclerView productRecycler;
    private RelativeLayout endView;
    private RelativeLayout popularProductsView;
    AppState dataManager;

    ProgressBar loadingProgress;
    TextView endText;

    View noMoreDivider;

    View errorView;
    TextView errorText;
    private Button retryButton;
    ProgressBar progressBar;
    private HomePagerAdapter bannerAdapter;
    /**
     * Count of requests awaiting a reply. sendRequest raises it for every type except 11 and 38,
     * and each handler lowers it once per reply it processes. All handlers except
     * handleStatusMessage call updateErrorState when it reaches zero.
     */
    int pendingRequests = 0;
    AppDispatcher dispatcher;
    GridLayoutManager gridLayoutManager;
    ProductGridAdapter productAdapter;
    ArrayList<DetailItem> offerProducts, featuredProducts;
    /**
     * Paging cursor. It is sent as TAG with each product request and replaced by the TAG of each
     * successful products reply, and it is empty before the first page.
     */
    String lastTag = "";
    /**
     * isLoading blocks overlapping page requests. loadProducts sets it, and it is cleared when a
     * products reply arrives or the network is down. productsEnd comes from the last successful
     * reply and stops further paging.
     */
    boolean isLoading = false, productsEnd = false;
    /**
     * Static, so the loaded products are shared by every instance and outlive the view. The
     * constructor replaces it with a new empty list, and other classes read it directly.
     */
    public static ArrayList<Product> products;
    /**
     * Never reassigned in this class. handleStatusMessage refreshes the position just after it.
     */
    int lastPosition = -1;
    /**
     * Set after the offline toast is shown near the end of the list, and cleared by the scroll
     * listener when the user scrolls away from the end, so the toast appears once per approach.
     */
    boolean endErrorShown = false;

    public HomeFragment() {
        products = new ArrayList<>();
        lastTag = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * One listener shared by every offer row built in showCollections. Each row carries its offer
     * index as the view tag.
     */
    private final View.OnClickListener itemClickListener = new BannerClickListener(this);
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.home_screen_page, null);
        // The footer holds the paging spinner, the end-of-list text and its divider. The footer
        // and the header are handed to ProductGridAdapter rather than added to the layout.
        final View mFooter = inflater.inflate(R.layout.home_page_footer, productRecycler, false);
        endView = (RelativeLayout) mFooter.findViewById(R.id.home_screen_collections_popular_product_end_view);
        loadingProgress = (ProgressBar) mFooter.findViewById(R.id.home_screen_collections_popular_product_progress);
        endText = (TextView) mFooter.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        noMoreDivider = mFooter.findViewById(R.id.no_more_product_divider);
        productRecycler = (RecyclerView) rootView.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // Two columns. SpanSizeLookup, set below, lets the header and footer span both.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        productRecycler.setLayoutManager(gridLayoutManager);
        productRecycler.setHasFixedSize(true);

        productRecycler.addOnScrollListener(new ProductScrollListener(this));
        final View mHeader = inflater.inflate(R.layout.home_page_header, productRecycler, false);
        productAdapter = new ProductGridAdapter(this, mHeader, mFooter, activity, true);
        productRecycler.setAdapter(productAdapter);

        titleText = (TextView) mHeader.findViewById(R.id.home_screen_collections_popular_product_textview);

        pager = (ViewPager) mHeader.findViewById(R.id.pager);
        pager.setVisibility(View.GONE);

        collectionsLayout = (LinearLayout) mHeader.findViewById(R.id.home_screen_collections_LinearLayout);
        collectionsLayout.setVisibility(View.GONE);

        popularProductsView = (RelativeLayout) mHeader.findViewById(R.id.home_screen_popularproducts_view);

        bannerAdapter = new HomePagerAdapter(this, getActivity());
        dispatcher = AppDispatcher.getInstance(activity);
        dataManager = AppState.getInstance(activity);
        pageIndicator = (CirclePageIndicator) mHeader.findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.GONE);
        gridLayoutManager.setSpanSizeLookup(new SpanSizeLookup(this));
        pageIndicator.setSnap(true);
        pageIndicator.setFillColor(appConfig.getPrimaryColor());
        pageIndicator.setRadius(getResources().getDimension(R.dimen.top_margin_4));

        progressBar = (ProgressBar) rootView.findViewById(R.id.home_screen_progressBar);
        errorView = rootView.findViewById(R.id.error_HomeScreen);
        retryButton = (Button) rootView.findViewById(R.id.error_screen_retry_btn);
        errorText = (TextView) rootView.findViewById(R.id.error_screen_description);

        // Offline, the error state is evaluated right away instead of waiting for replies.
        if (networkManager.isNetworkAvailable()) {
            sendRequest(11, null);
            sendRequest(38, null);
        } else {
            updateErrorState();
        }
        // On a first creation the static list is empty, so the first page is requested. If it
        // still holds products from an earlier view, only request 29 is sent.
        if (products != null && products.size() < 1) {
            if (!isLoading) {
                if (networkManager.isNetworkAvailable()) {
                    endText.setVisibility(View.GONE);
                    noMoreDivider.setVisibility(View.GONE);
                    // offerProducts and featuredProducts are only filled in onResume or by
                    // replies, so on a first creation both are null. The footer spinner then stays
                    // hidden, and loadProducts shows the full-screen progressBar instead.
                    if ((offerProducts != null && offerProducts.size() > 0) || (featuredProducts != null && featuredProducts.size() > 0))
                        loadingProgress.setVisibility(View.VISIBLE);
                    loadProducts();
                } else {
                    showToast(getString(R.string.check_internet));
                    isLoading = false;
                }
            }
        } else if (products != null && products.size() > 0) {
            sendRequest(29, null);
        }

        retryButton.setOnClickListener(new RetryClickListener(this));
        return rootView;
    }

    /**
     * Requests the next page of products as request 18, with TAG = lastTag and SIZE = the current
     * count. Example: with 20 products loaded it sends SIZE 20 plus products.get(19) under the
     * product_list key. With none, it sends SIZE 0 and shows the full-screen progressBar unless
     * the footer spinner is already visible. isLoading stays true until handleProductsMessage
     * runs. Offline, it is reset and the footer is cleared with a toast instead.
     */
    final void loadProducts() {
        try {
            if (networkManager.isNetworkAvailable()) {
                isLoading = true;
                try {
                    final Bundle bundle = new Bundle();
                    bundle.putString("TAG", lastTag);
                    if (products != null && products.size() > 0) {
                        progressBar.setVisibility(View.GONE);
                        bundle.putSerializable(getString(R.string.product_list), products.get(products.size() - 1));
                        bundle.putInt("SIZE", products.size());
                    } else {
                        if (loadingProgress.getVisibility() != View.VISIBLE) {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                        bundle.putInt("SIZE", 0);
                    }
                    sendRequest(18, bundle);
                } catch (Exception e) {
                    new ErrorReporter(activity, e, getResources().getString(R.string.app_id),
                            getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                }
            } else {
                showToast(getString(R.string.check_internet));
                isLoading = false;
                loadingProgress.setVisibility(View.GONE);
                endText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }


    }


    @Override
    public void onResume() {

        // Filtered copies of the cached offers and featured posts. When online, an empty list is
        // requested again instead of shown: request 3 for offers, request 2 for featured.
        offerProducts = filterValidProducts(dataManager.getRecentPosts());
        featuredProducts = filterValidProducts(dataManager.getFeaturedPosts());

        if (offerProducts != null && offerProducts.size() != 0) {
            progressBar.setVisibility(View.GONE);
            showCollections(offerProducts);
        } else {
            if (networkManager.isNetworkAvailable()) {
                sendRequest(3, null);
            }
        }
        if (featuredProducts != null && featuredProducts.size() != 0) {
            showPager();
        } else {
            if (networkManager.isNetworkAvailable()) {
                sendRequest(2, null);
            }
        }
        // With products already loaded, the grid replaces any error view or full-screen spinner.
        if (products != null && products.size() > 0) {
            if (errorView.getVisibility() == View.VISIBLE)
                errorView.setVisibility(View.GONE);
            if (productRecycler.getVisibility() == View.GONE) {
                popularProductsView.setVisibility(View.VISIBLE);
            }
            productRecycler.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
        }
        // Footer state. It shows the end text once paging is done. Otherwise it is hidden when
        // online; offline it shows a load-error message if there are products, or an internet
        // message if there are none.
        if (products != null && products.size() > 0) {
            if (productsEnd) {
                endText.setVisibility(View.VISIBLE);
                noMoreDivider.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
            } else {
                if (networkManager.isNetworkAvailable()) {
                    endText.setVisibility(View.GONE);
                    noMoreDivider.setVisibility(View.GONE);

                } else {
                    endText.setText(getString(R.string.popular_product_end_error));
                    endText.setVisibility(View.VISIBLE);
                    noMoreDivider.setVisibility(View.VISIBLE);

                }

            }

        } else {
            if (productsEnd) {
                endText.setVisibility(View.VISIBLE);
                noMoreDivider.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
            } else {
                if (!networkManager.isNetworkAvailable()) {
                    endText.setText(getString(R.string.internet_unavailble));
                    endText.setVisibility(View.VISIBLE);
                    noMoreDivider.setVisibility(View.VISIBLE);
                }
            }
        }
        if (productAdapter != null)
            productAdapter.notifyDataSetChanged();

        super.onResume();
    }

    /**
     * Reveals the banner pager bound to bannerAdapter and its circle indicator. Both callers check
     * first that featuredProducts is non-empty.
     */
    private void showPager() {
        productRecycler.setVisibility(View.VISIBLE);
        popularProductsView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(bannerAdapter);
        pageIndicator.setVisibility(View.VISIBLE);
        pageIndicator.setViewPager(pager);
        updateErrorState();
    }

    /**
     * Rebuilds the offer strip from offerPosts, and hides the strip when offerPosts is null or
     * empty.
     */
    private void showCollections(ArrayList<DetailItem> offerPosts) {
        int[] colorResource = {getResources().getColor(R.color.home_green_color), getResources().getColor(R.color.home_blue_color), getResources().getColor(R.color.home_red_color), getResources().getColor(R.color.home_yellow_color)};
        if (offerPosts != null && offerPosts.size() > 0) {
            collectionsLayout.setVisibility(View.VISIBLE);
            productRecycler.setVisibility(View.VISIBLE);
            popularProductsView.setVisibility(View.VISIBLE);
            // Cleared first because this runs again from onResume and from refresh replies, and
            // each run would otherwise add duplicate rows.
            collectionsLayout.removeAllViews();
            final LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final int screenWidth = getResources().getDisplayMetrics().widthPixels;

            final Picasso picasso = Picasso.with(getContext());
            for (int index = 0; index < offerPosts.size(); index++) {
                final ImageView imageView;
                final Coupon coupon = offerPosts.get(index).getCoupon();
                // Items without a coupon or without an image URL get no row.
                if (coupon != null) {
                    final String imageUrl = coupon.getImageUrl();
                    final int color = index % colorResource.length;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        final View view = inflater
                                .inflate(R.layout.home_page_collection_image_layout, null);
                        imageView = (ImageView) view
                                .findViewById(R.id.popular_offer_1);
                        final RelativeLayout image_layout = (RelativeLayout) view.findViewById(R.id.home_page_collection_image_layout);
                        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.home_page_item_height));
                        image_layout.setLayoutParams(params);
                        // The tag is the index into offerPosts, not the row count. For example, if
                        // only items 0 and 2 have images, the rows are tagged 0 and 2.
                        view.setTag(index);
                        // Picasso scales the image to fit within screen width by the item height,
                        // matching the fixed row height set above. ProductImageCallback receives
                        // the load result.
                        picasso.load(imageUrl).resize(screenWidth, (int) getResources().getDimension(R.dimen.home_page_item_height)).centerInside()
                                .into(imageView, new ProductImageCallback(this, picasso, imageUrl, screenWidth, imageView));
                        view.setOnClickListener(itemClickListener);
                        collectionsLayout.addView(view);

                    }
                }
            }

            updateErrorState();
        } else {
            collectionsLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        progressBar.setVisibility(View.GONE);
        super.onPause();
    }

    /**
     * Handles a status reply. On success, when the adapter reports view type 0 at position 0, the
     * item after lastPosition is refreshed (position 0 while lastPosition is -1). It decrements
     * pendingRequests but does not call updateErrorState.
     */
    void handleStatusMessage(Message msg) {


        try {
            Bundle data = msg.getData();
            boolean status = data.getBoolean("REQUEST_STATUS");
            if (status && productAdapter != null) {
                if (productAdapter.getItemViewType(0) == 0)
                {
                    productAdapter.notifyItemChanged(lastPosition + 1);

                } else {
                    final boolean newpositionChanged = productAdapter.isHeaderPosition(lastPosition);

                }
            }

            pendingRequests--;

        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReporter(activity, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Sets the grid title from a JSON config string in the reply. If the flag under the
     * product_list_title key is false, a fixed title is used; otherwise the message value is used.
     * getBoolean and getString throw JSONException when a key is missing, which skips the
     * decrement and goes to ErrorReporter. A reply arriving while detached returns before
     * pendingRequests is decremented.
     */
    void handleConfigMessage(Message msg) {


        try {
            if (!isAdded())
                return;

            Bundle bundle = msg.getData();

            if (bundle.getBoolean("REQUEST_STATUS")) {
                String store_config = bundle.getString(getString(R.string.config));
                JSONObject obj = new JSONObject(store_config);
                final boolean should_rename_popular = obj.getBoolean(getString(R.string.product_list_title));
                final String updatedTitle = obj.getString(getString(R.string.message));
                if (!should_rename_popular)
                    titleText.setText(getString(R.string.product_list_title_shoppify));
                else
                    titleText.setText(updatedTitle);
            }
            pendingRequests--;
            if (pendingRequests == 0) {
                updateErrorState();
            }

        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        pager.setCurrentItem(pager.getCurrentItem());
    }


    /**
     * Processes a page of products. A successful reply updates productsEnd and lastTag, and a
     * non-empty page is appended to the static list. An empty page either ends paging or triggers
     * another loadProducts, depending on productsEnd. A failure shows a footer error if products
     * exist, or hides the product section if none do. isLoading is cleared on every path that does
     * not throw, and pendingRequests only while attached.
     */
    void handleProductsMessage(Message msg) {

        try {
            // The footer spinner is hidden up front. The branches below turn it back on only when
            // they request another page.
            loadingProgress.setVisibility(View.GONE);
            final Bundle bundle = msg.getData();
            final boolean status = bundle.getBoolean("REQUEST_STATUS");

            if (isAdded()) {
                if (bundle.containsKey(getString(R.string.product_list_title)))
                    titleText.setText(bundle.getString(getString(R.string.product_list_title)));
                if (status) {
                    productsEnd = bundle.getBoolean("products_end");
                    this.lastTag = bundle.getString("TAG");
                    ArrayList<Product> newProducts = (ArrayList<Product>) bundle.getSerializable(getResources().getString(R.string.product_list));
                    if (newProducts != null && newProducts.size() > 0) {
                        // Request 29 is sent with every non-empty page, as onCreateView does when
                        // products already exist.
                        sendRequest(29, null);
                        products.addAll(newProducts);

                        productAdapter.notifyDataSetChanged();
                        productRecycler.setVisibility(View.VISIBLE);
                        popularProductsView.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                    } else if (products == null || products.size() < 1) {
                        if (productsEnd) {
                            productRecycler.setVisibility(View.GONE);
                            popularProductsView.setVisibility(View.GONE);
                            titleText.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);

                        } else {
                            productRecycler.setVisibility(View.VISIBLE);
                            popularProductsView.setVisibility(View.VISIBLE);
                            titleText.setVisibility(View.VISIBLE);
                            loadingProgress.setVisibility(View.VISIBLE);

                            loadProducts();
                        }
                    } else {

                        // Empty page after earlier pages: either show the end-of-list text or keep
                        // paging.
                        if (productsEnd) {
                            endText.setVisibility(View.VISIBLE);
                            noMoreDivider.setVisibility(View.VISIBLE);
                            endText.setText(getString(R.string.product_list_end));
                            loadingProgress.setVisibility(View.GONE);
                        } else {
                            loadingProgress.setVisibility(View.VISIBLE);
                            loadProducts();
                        }

                        progressBar.setVisibility(View.GONE);
                    }

                } else {
                    // Failed reply. With at least one product, only the footer shows the load
                    // error. With none, the section header is hidden and the footer error is
                    // shown.
                    if (products != null && products.size() >= 1) {
                        loadingProgress.setVisibility(View.GONE);
                        endText.setText(getString(R.string.popular_product_end_error));
                        endText.setVisibility(View.VISIBLE);
                    } else {
                        popularProductsView.setVisibility(View.GONE);
                        titleText.setVisibility(View.GONE);
                        noMoreDivider.setVisibility(View.VISIBLE);
                        if (bundle.containsKey(getString(R.string.status))) {
                            String statusResponse = bundle
                                    .getString(getString(R.string.status));
                            String messageResponse = bundle
                                    .getString(getString(R.string.message));
                            loadingProgress.setVisibility(View.GONE);
                            endText.setText(getString(R.string.popular_product_end_error));
                            endText.setVisibility(View.VISIBLE);

                        } else {
                            loadingProgress.setVisibility(View.GONE);
                            endText.setText(getString(R.string.popular_product_end_error));
                            endText.setVisibility(View.VISIBLE);
                        }
                    }


                }

                pendingRequests--;

                if (pendingRequests == 0) {
                    updateErrorState();
                }
                isLoading = false;
            } else {
                isLoading = false;
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }


    /**
     * Handles a featured-posts reply by re-reading the cache through filterValidProducts. A
     * success that leaves no usable item is treated like a failure and hides the pager and
     * indicator.
     */
    void handleCollectionsMessage(Message msg) {
        Bundle data = msg.getData();
        boolean status = data.getBoolean("REQUEST_STATUS");
        try {
            if (isAdded()) {
                if (status) {
                    featuredProducts = filterValidProducts(dataManager.getFeaturedPosts());
                    if (featuredProducts.size() > 0)
                        showPager();
                    else {
                        status = false;
                    }


                }
                if (!status) {

                    pageIndicator.setVisibility(View.GONE);
                    pager.setVisibility(View.GONE);
                }
                pendingRequests--;
                if (pendingRequests == 0) {
                    updateErrorState();
                }
            }

        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * Keeps items whose coupon has an image URL that is neither empty nor the text "null" in any
     * letter case. For example, of the URLs "", "NULL" and "x.jpg", only the last survives.
     * Returns a new list and expects a non-null input.
     */
    private ArrayList<DetailItem> filterValidProducts(ArrayList<DetailItem> dp) {
        ArrayList<DetailItem> result = new ArrayList<>();
        Coupon coupon;
        String thumbnail;
        DetailItem temp;
        for (int i = 0; i < dp.size(); i++) {
            temp = dp.get(i);
            coupon = temp.getCoupon();
            if (coupon != null) {
                thumbnail = coupon.getImageUrl();
                if (!TextUtils.isEmpty(thumbnail) && !thumbnail.equalsIgnoreCase("null")) {
                    result.add(temp);
                }
            }
        }
        return result;
    }

    /**
     * Handles an offers reply. Success re-reads and filters the cached recent posts. Failure
     * redraws the previous offerProducts, which hides the strip if that list is still null or
     * empty.
     */
    void handleCollectionsRefresh(Message msg) {
        Bundle bundle;
        try {
            if (isAdded()) {


                bundle = msg.getData();
                if (bundle.getBoolean("REQUEST_STATUS")) {


                    offerProducts = filterValidProducts(dataManager.getRecentPosts());
                    progressBar.setVisibility(View.GONE);
                    showCollections(offerProducts);
                } else {
                    showCollections(offerProducts);
                }
                pendingRequests--;
                if (pendingRequests == 0) {
                    updateErrorState();
                }
            }

        } catch (Exception e) {
            new ErrorReporter(getActivity(), e, getResources().getString(R.string.app_id),
                    getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }


    /**
     * Passed with every request so that replies are delivered through HomeHandler, which holds
     * this fragment.
     */
    private final Messenger messenger = new Messenger(new HomeHandler(this));

    public void sendRequest(int requestType, Bundle bundle) {

        // Does nothing while detached, so no count is added for a request that was never sent.
        if (getActivity() != null) {
            // requests 11 and 38 get no reply counted in pendingRequests
            if (requestType != 11 && requestType != 38)
                pendingRequests++;
            ((BaseActivity) getActivity()).sendMessageToService(requestType, bundle, messenger);
        }
    }


    /**
     * Shows content when any of the offers, products or featured posts is non-empty; otherwise
     * shows the error view. Its text switches to the internet message only when offline, and
     * online it stays as the layout or an earlier call left it.
     */
    private void updateErrorState() {
        if ((offerProducts != null && offerProducts.size() > 0) || (products != null && products.size() > 0) || (featuredProducts != null && featuredProducts.size() > 0)) {
            errorView.setVisibility(View.GONE);
            productRecycler.setVisibility(View.VISIBLE);
        } else {
            if (!networkManager.isNetworkAvailable())
                errorText.setText(getResources().getString(R.string.check_internet));
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

}
