/*
 * Shows the private wall as a pull-to-refresh RecyclerView backed by the shared WallItemStore
 * list, with a footer spinner for paging. Settings come from the feature_details and app_details
 * JSON arguments; a trigger_id switches the fragment to opening one question through
 * SingleWallTask instead of showing the feed. Feed loads run through PrivateWallsTask, started
 * from onResume, the refresh listener and the scroll listener, which all share this fragment's
 * fields and mode flags. Without a user id and token in Config the login screen opens, and its
 * result resumes the pending load.
 */
package privaza.android.wall;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import privaza.android.baselib.customView.ListItemDecoration;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.login.Login1Activity;
import privaza.android.wall.adapter.WallAdapter;

/**
 * Fields without private are read and written directly by the tasks and listeners of this package,
 * so making one private or renaming it breaks them.
 */
public class WallFragment extends BaseFragment {
    /**
     * Mode flags for PrivateWallsTask: both false means a full load that replaces the list. Each
     * caller sets one true and the other false before starting the task.
     */
    boolean isPullRefresh = false, isScrollLoad = false;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    String appId;
    String apiKey;
    /**
     * Stays empty until onCreateView reads it from baseUrlPrefs; the tasks append the endpoint
     * name to it.
     */
    String baseUrl = "";
    String layoutId;
    View footerView;
    ProgressBar footerProgress;
    String appDetails;
    JSONObject featureJson;
    WallAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    TextView emptyTextView;
    String featureDetails;
    private View rootView;
    private boolean hasTrigger = false;
    String triggerId;
    /**
     * Stays empty when the feature JSON has no app_feature_id, and is still sent with every
     * request.
     */
    String appFeatureId = "";
    private RelativeLayout endView;
    TextView endsTextView;
    /**
     * Guards against overlapping page loads: set by the scroll listener, cleared by
     * PrivateWallsTask when the response arrives.
     */
    boolean isLoadingMore = false;
    boolean isLoadingEnd = false;
    private ResponseListener host;
    /**
     * Set when the login screen returns without success, so the next onResume does not open it
     * again.
     */
    private boolean loginCancelled = false;

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(Layouts.wall_1_layout, container, false);
        setHasOptionsMenu(true);
        baseUrl = baseUrlPrefs.getString("base_url", "");
        //read the fragment arguments
        Bundle bundle = getArguments();
        // Any failure while reading the arguments, such as a missing bundle or invalid JSON, is
        // reported; the views are still set up and the fields not yet read keep their defaults.
        try {
            featureDetails = bundle.getString("feature_details");
            featureJson = new JSONObject(featureDetails);
            if (featureJson.has("app_feature_id")) {
                appFeatureId = featureJson.getString("app_feature_id");
            }
            if(featureJson.has("layout_id")) {
                layoutId = featureJson.getString("layout_id");
            }
            //Extract app details
            appDetails = bundle.getString("app_details");
            JSONObject appDetailsObject = new JSONObject(appDetails);
            if (appDetailsObject.has("app_id")) {
                appId = appDetailsObject.getString("app_id");
            }
            if (appDetailsObject.has("api_key")) {
                apiKey = appDetailsObject.getString("api_key");
            }
            // A trigger_id means this screen opens one question instead of the feed; onResume then
            // skips all feed loading.
            if (featureJson.has("trigger_id")) {
                hasTrigger = true;
                triggerId = featureJson.getString("trigger_id");
                //check if logged in, if not open login activity
                if (!TextUtils.isEmpty(Config.getUserId()) && !TextUtils.isEmpty(Config.getAccessToken())) {
                    new SingleWallTask(this).execute();
                } else {
                    //if no login data available, redirect user to login
                    Intent startIntent = new Intent(activity, Login1Activity.class);
                    //pass on required data to the said activity
                        startIntent.putExtra("app_id", appId);
                        startIntent.putExtra("api_key", apiKey);
                    startActivityForResult(startIntent, 10);
                }
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
            e.printStackTrace();
        }
        // Runs even when argument parsing failed, because onResume and the tasks use the views it
        // looks up.
        setupViews(inflater);
        return rootView;
    }

    private void setupViews(LayoutInflater inflater) {
        // The hosting activity must implement ResponseListener, or this cast throws.
        host = (ResponseListener)activity;
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ResourceIds.wall_1_swipe_refresh_layout);
        progressBar = (ProgressBar) rootView.findViewById(ResourceIds.wall_1_progressBar);
        emptyTextView = (TextView) rootView.findViewById(ResourceIds.ui_empty_textView);

        recyclerView = (RecyclerView) rootView.findViewById(ResourceIds.wall_1_listview);
        recyclerView.addItemDecoration(new ListItemDecoration(activity));
        layoutManager = new LinearLayoutManager(getActivity());
        //vertical orientation
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Inflated against the list for layout parameters but not attached to it; the fragment and
        // PrivateWallsTask pass it to the WallAdapter constructor.
        footerView = inflater.inflate(Layouts.ui_home_page_footer, recyclerView, false);
        endView = (RelativeLayout) footerView.findViewById(ResourceIds.home_screen_collections_popular_product_end_view);
        footerProgress = (ProgressBar) footerView.findViewById(ResourceIds.home_screen_collections_popular_product_progress);
        endsTextView = (TextView) footerView.findViewById((ResourceIds.home_screen_collections_popular_product_ends_textview));

        // Scrolling starts PrivateWallsTask with isScrollLoad set, swiping with isPullRefresh set.
        recyclerView.addOnScrollListener(new WallScrollListener2(this));
        swipeRefresh.setOnRefreshListener(new WallRefreshListener2(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the login result can set this, so a return from LetsTalkActivity always reaches the
        // toolbar branch below.
        boolean hasLoggedIn = false;
        switch (requestCode) {
            //returned from the login screen
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    // The login screen counts as successful only with RESULT_OK and an error extra
                    // of "0"; anything else is treated as cancelled.
                    if (data.hasExtra("error") && data.getStringExtra("error").equals("0")) {
                        hasLoggedIn = true;
                    }
                }
                loginCancelled = !hasLoggedIn;
                break;
            //returned from the LetsTalkActivity screen
            case 11:
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("error") && data.getStringExtra("error").equals("0")) {
                        host.setupToolbar();
                    }
                }
                break;
        }

        // After login the pending load resumes: the single question when a trigger is configured,
        // otherwise the feed.
        if (hasLoggedIn) {
            if (hasTrigger) {
                new SingleWallTask(this).execute();
            } else {
                new PrivateWallsTask(this).execute();
            }
        } else {
            //otherwise restore the toolbar
            host.setupToolbar();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        emptyTextView.setVisibility(View.GONE);
        // In feed mode any held items are shown at once and the load is run as a pull refresh, so
        // the fresh response is merged in front of them instead of replacing the list.
        if (!hasTrigger) {
            if (WallItemStore.privateWallItems.size() > 0) {
                isPullRefresh = true;
                isScrollLoad = false;
                swipeRefresh.post(new ShowRefreshRunnable2(this));
                //set up adapter, if it has not happened
                if (adapter == null) {
                    adapter = new WallAdapter(activity, WallItemStore.privateWallItems, featureJson.toString(), appDetails, footerView);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.setItems(WallItemStore.privateWallItems);
                }
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            //get fresh list    
            if (networkManager.isNetworkAvailable() && featureJson.optString("feature_id").equals(getResources().getString(Strings.config_private_wall))) {
                //check if logged in, if not open login activity
                if (!TextUtils.isEmpty(Config.getUserId()) && !TextUtils.isEmpty(Config.getAccessToken())) {
                    new PrivateWallsTask(this).execute();
                } else if (!loginCancelled) {
                    //if no login data available, redirect user to login
                    Intent startIntent = new Intent(activity, Login1Activity.class);
                    //pass on required data to the said activity
                        startIntent.putExtra("app_id", appId);
                        startIntent.putExtra("api_key", apiKey);
                    startActivityForResult(startIntent, 10);
                }
            }
        }
    }

    //shows the list when it has items, else the empty text
    final void updateEmptyState() {
        if (WallItemStore.privateWallItems.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTextView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Clearing first leaves only the items of this fragment's wall menu.
        menu.clear();
        inflater.inflate(Menus.wall_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ResourceIds.write_wall) {
            Intent in = new Intent(activity, WallAskNowActivity.class);
            in.putExtra("app_id", appId);
            in.putExtra("api_key", apiKey);
            in.putExtra("feature_details", featureJson.toString());
            startActivity(in);
            // The list stays hidden while the compose screen is open until onResume, or the load
            // it starts, shows it again.
            recyclerView.setVisibility(View.GONE);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
