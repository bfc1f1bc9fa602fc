/*
 * Shows a wall of posts in a pull-to-refresh vertical list, using app and feature settings passed
 * in the fragment arguments as JSON strings. Loading, refreshing and scroll handling are done by
 * task and listener classes that are constructed with this fragment. The package-visible fields,
 * such as the loading and end-of-feed flags, the adapter and the footer views, are the state those
 * classes can reach. Posts come from the static WallItemStore.wallItems list, which onResume shows
 * at once before it asks for fresh data. A private wall needs a stored user id and access token;
 * without them a login screen opens once, and its result decides whether the walls are reloaded.
 */
package privaza.android.wall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.login.Login1Activity;
import privaza.android.wall.adapter.WallAdapter;

public class WallFragment2 extends BaseFragment {

    ProgressBar progressBar;
    TextView emptyTextView;

    RecyclerView recyclerView;
    WallAdapter adapter;
    LinearLayoutManager layoutManager;

    /**
     * onResume sets this to true, and isScrollLoad to false, whenever it shows cached posts before
     * starting a reload.
     */
    boolean isPullRefresh = false;
    String apiKey;
    String appId;
    String layoutId;
    boolean isScrollLoad = false;
    String baseUrl = "";
    private View rootView;
    /**
     * True when the feature JSON has a trigger_id. In that case WallFetchTask loads the wall once
     * from onCreateView, and onResume skips all of its own loading.
     */
    private boolean hasTrigger = false;
    private ResponseListener listener;
    String triggerId;
    String appFeatureId = "";

    JSONObject featureJson;
    String appDetails;
    String featureDetails;
    SwipeRefreshLayout swipeRefreshLayout;
    View footerView;
    private RelativeLayout footerEndView;
    ProgressBar footerProgressBar;
    TextView footerEndsTextView;
    boolean feedLoading = false;
    boolean feedEnded = false;
    /**
     * Stops onResume from relaunching the login screen each time the fragment resumes. It stays
     * true after a cancelled login and is only reset on a resume that finds credentials.
     */
    private boolean loginShown = false;
    /**
     * Set when onActivityResult has already started a reload after login, so the onResume that
     * follows does not start a second one.
     */
    private boolean wallsReloaded = false;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.wall_1_layout, container, false);
        setHasOptionsMenu(true);
        // Falls back to an empty string when no base URL has been stored.
        baseUrl = baseUrlPrefs.getString("base_url", "");

        // If anything fails here, such as missing arguments or malformed JSON, the remaining
        // fields stay unset. ErrorReporter then gets whichever ids were parsed before the failure,
        // which may be null.
        try {
            Bundle arguments = getArguments();
            featureDetails = arguments.getString("feature_details");
            featureJson = new JSONObject(featureDetails);
            if (featureJson.has("app_feature_id")) {
                appFeatureId = featureJson.getString("app_feature_id");
            }
            if (featureJson.has("layout_id")) {
                layoutId = featureJson.getString("layout_id");
            }
            appDetails = arguments.getString("app_details");
            JSONObject appJson = new JSONObject(appDetails);
            if (appJson.has("app_id")) {
                appId = appJson.getString("app_id");
            }
            if (appJson.has("api_key")) {
                apiKey = appJson.getString("api_key");
            }
            if (featureJson.has("trigger_id")) {
                hasTrigger = true;
                triggerId = featureJson.getString("trigger_id");
                // The fetch starts before initViews has looked up any views.
                new WallFetchTask(this).execute();
            }
        } catch (Exception e) {
            //report errors
            (new ErrorReporter(activity, e, appId, apiKey, layoutId)).execute();
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the fragment still returns a complete view
        // hierarchy.
        initViews(inflater);
        return rootView;
    }

    private void initViews(LayoutInflater inflater) {
        // The host activity must implement ResponseListener, or this cast throws
        // ClassCastException.
        listener = (ResponseListener) activity;
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(ResourceIds.wall_1_swipe_refresh_layout);
        emptyTextView = (TextView) rootView.findViewById(ResourceIds.ui_empty_textView);
        progressBar = (ProgressBar) rootView.findViewById(ResourceIds.wall_1_progressBar);
        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.wall_1_listview);
        recyclerView.addItemDecoration(new privaza.android.baselib.customView.ListItemDecoration(activity));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // inflated with the list as parent but not attached; the adapter shows it as the last row
        footerView = inflater.inflate(Layouts.ui_home_page_footer, recyclerView, false);
        footerEndView = (RelativeLayout) footerView.findViewById(ResourceIds.home_screen_collections_popular_product_end_view);
        footerProgressBar = (ProgressBar) footerView.findViewById(ResourceIds.home_screen_collections_popular_product_progress);
        footerEndsTextView = (TextView) footerView.findViewById(ResourceIds.home_screen_collections_popular_product_ends_textview);
        // Scroll and refresh callbacks are wired last, after every view and the footer they can
        // touch has been looked up.
        recyclerView.addOnScrollListener(new WallScrollListener(this));
        swipeRefreshLayout.setOnRefreshListener(new WallRefreshListener(this));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean reloadWall = false;
        switch (requestCode) {
            // Request code 10 belongs to the login screen that onResume opens for a private wall.
            case 10: {
                // user has logged in
                if (activity.RESULT_OK == resultCode) {
                    // The login counts as successful only when the "error" extra is exactly "0". A
                    // missing extra or any other value leaves reloadWall false.
                    if (data.hasExtra("error")) {
                        String error = data.getStringExtra("error");
                        if (error.equals("0")) {
                            // logged in user
                            reloadWall = true;
                        }
                    }
                }
            }
            break;
            // This fragment never starts request code 11 itself. A successful result here only
            // rebuilds the toolbar.
            case 11: {
                // user has logged in
                if (activity.RESULT_OK == resultCode) {
                    if (data.hasExtra("error")) {
                        String error = data.getStringExtra("error");
                        if (error.equals("0")) {
                            // logged in user
                            listener.setupToolbar();
                        }
                    }
                }
            }

            break;
        }
        // When returning from another activity, onActivityResult runs before onResume, so
        // wallsReloaded reaches the onResume that comes next.
        if (reloadWall) {

            wallsReloaded = true;
            (new GetWallsAsyncTask(this)).execute();

        } else {
            // Every result that does not trigger a reload, including unknown request codes, still
            // rebuilds the toolbar.
            listener.setupToolbar();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The empty message is hidden first. It is shown again only by updateEmptyState once
        // cached posts are present.
        emptyTextView.setVisibility(View.GONE);

        if (!hasTrigger) {
            // Cached posts are shown straight away, so the list is not blank while the network
            // request runs.
            if (WallItemStore.wallItems.size() > 0) {
                isPullRefresh = true;
                isScrollLoad = false;

                final SwipeRefreshLayout swipeLayout = swipeRefreshLayout;
                // The spinner is started through post, so it runs from the view's message queue
                // and not in the middle of onResume.
                swipeLayout.post(new ShowRefreshRunnable(this));

                // The adapter is created on the first resume. Later resumes only give it the
                // current list and redraw it.
                if (adapter == null) {
                    adapter = new WallAdapter(activity, WallItemStore.wallItems, featureJson.toString(), appDetails, footerView);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(WallItemStore.wallItems);
                }
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                updateEmptyState();
            }
            if (networkManager.isNetworkAvailable()) {
                // A public wall loads on every resume. A private wall first needs credentials. Any
                // other feature_id loads nothing here.
                if (featureJson.optString("feature_id").equals(getResources().getString(Strings.config_wall))) {
                    (new GetWallsAsyncTask(this)).execute();
                } else {
                    if (featureJson.optString("feature_id").equals(getResources().getString(Strings.config_private_wall))) {
                        // If the user id or the access token is empty, the user counts as logged
                        // out.
                        if (TextUtils.isEmpty(Config.getUserId()) || TextUtils.isEmpty(Config.getAccessToken())) {
                            if (!loginShown) {
                                loginShown = true;
                                //start login activity
                                Intent loginIntent = new Intent(activity, Login1Activity.class);
                                loginIntent.putExtra("app_id", appId);
                                loginIntent.putExtra("api_key", apiKey);
                                startActivityForResult(loginIntent, 10);
                            }
                        } else {
                            loginShown = false;
                            // Example: after a successful login, onActivityResult started
                            // GetWallsAsyncTask and set this flag. This resume then clears the
                            // flag instead of loading a second time.
                            if (wallsReloaded) {
                                // walls were already requested after login
                                wallsReloaded = false;
                            } else {
                                (new GetWallsAsyncTask(this)).execute();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(Menus.wall_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == ResourceIds.write_wall) {
            Intent messageIntent = new Intent(activity, WallAskNowActivity.class);
            messageIntent.putExtra("app_id", appId);
            messageIntent.putExtra("api_key", apiKey);
            messageIntent.putExtra("feature_details", featureJson.toString());
            startActivity(messageIntent);

            // The list is hidden while the compose screen is open. The next onResume shows it
            // again if there are posts.
            recyclerView.setVisibility(View.GONE);
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Shows either the list or the empty message, based only on whether the shared post list has
     * any items.
     */
    final void updateEmptyState() {
        if (WallItemStore.wallItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }
}
