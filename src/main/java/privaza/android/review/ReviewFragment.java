/*
 * Shows the reviews list for one app feature. onCreateView reads app and feature ids from the
 * argument bundle's JSON strings, then wires the list's load-more and swipe-refresh listeners;
 * those listeners read and set this fragment's package-private fields. onResume shows any reviews
 * already in ReviewRegistry, then starts a GetReviewsTask whenever the network is up. The
 * refreshing and loadingMore flags are always set as a pair before a fetch starts. The options
 * menu opens AskNowActivity with the parsed ids and feature JSON.
 */
package privaza.android.review;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.customView.LoadMoreListView;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.review.adapter.ReviewAdapter;

public class ReviewFragment extends BaseFragment {

    /**
     * Parsed feature details, passed on as a string to AskNowActivity.
     */
    private JSONObject featureJson;
    String appFeatureId=""; //id of feature
    String apiKey;// Api_key of current app
    String appId ; //id of current App;
    String layoutId; //id of layout
    private View rootView;

    LoadMoreListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    ProgressBar progressBar;
    /**
     * Set by the listeners and by onResume; each path that sets them makes one true and the other
     * false.
     */
    boolean refreshing = false;
    boolean loadingMore = false;
    ReviewAdapter adapter;
    private TextView emptyView;
    String baseUrl;


    /**
     * initialize the rootView, init the view objects.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutResources.review_1_layout, container, false);
        setHasOptionsMenu(true); // Enabling onCreateOptionsMenu to populate options menu
        // App ids are parsed before the feature JSON, so an error report still carries them if
        // only the feature part fails. A missing bundle key, malformed JSON or an absent
        // elements_json object all land in the catch.
        try {
            baseUrl = baseUrlPrefs.getString("base_url","");
            Bundle bundle = getArguments();
            String featureDetails = bundle.getString("feature_details");
            String appDetails = bundle.getString("app_details");
            JSONObject appDetailJson = new JSONObject(appDetails);
            if(appDetailJson.has("app_id")) {
                appId = appDetailJson.getString("app_id");
            }
            if(appDetailJson.has("api_key")) {
                apiKey = appDetailJson.getString("api_key");
            }
            featureJson = new JSONObject(featureDetails);
            if(featureJson.has("app_feature_id")) {
                appFeatureId = featureJson.getString("app_feature_id");
            }
            if(featureJson.has("layout_id")){
                layoutId = featureJson.getString("layout_id");
            }
            JSONObject elementJson = featureJson.getJSONObject("elements_json");

        } catch (Exception e) {
            new ErrorReporter(activity,e,appId,apiKey, layoutId).execute();
            e.printStackTrace();
        }

        // Runs even when parsing failed, so the views and listeners exist for onResume.
        initViews();
        return rootView;
    }

    private void initViews() {
        listView = (LoadMoreListView) rootView.findViewById(IdResources.review_1_listview);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(IdResources.review_1_swipe_refresh_layout);
        progressBar = (ProgressBar) rootView.findViewById(IdResources.review_1_progressBar);
        emptyView = (TextView) rootView.findViewById(IdResources.ui_empty_textView);

        // Each listener keeps a reference to this fragment to reach its network manager, flags and
        // views.
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    public void onResume(){
        super.onResume();
        // With cached items, they are shown at once in refresh mode instead of waiting for the
        // network.
        if(ReviewRegistry.items.size()>0){
            refreshing=true;
            loadingMore=false;
            // post defers setRefreshing to the layout's message queue, so it runs after onResume
            // returns.
            swipeRefreshLayout.post(new RefreshStarter(this));

            // The adapter is built once; later resumes only hand it the current registry list.
            if(adapter==null){

                adapter = new ReviewAdapter(activity,ReviewRegistry.items);
                listView.setAdapter(adapter);
                updateEmptyState();
            }
            else{
                adapter.updateReviews(ReviewRegistry.items);
            }
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        // The fetch runs on every resume while online, whether or not cached items were shown.
        if(networkManager.isNetworkAvailable()){
            new GetReviewsTask(this).execute();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(MenuResources.menu, menu);
    }

    /**
     * on Item menu click listener
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result=false;
        // Only the write_review item is handled here; every other item goes to the superclass.
        if (item.getItemId() == IdResources.write_review) {
            Intent i = new Intent(activity, AskNowActivity.class);
            i.putExtra("app_id", appId);
            i.putExtra("api_key", apiKey);
            i.putExtra("feature_details", featureJson.toString());
            startActivity(i);
            result=true;
        }else{
            result=super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Switches between the list and the empty text by registry size; with 0 items, the list is
     * hidden and the empty text shown.
     */
    final void updateEmptyState(){
        if(ReviewRegistry.items.size()>0){
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }else{
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

}
