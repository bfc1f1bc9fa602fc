/*
 * Screen that lists the user's notifications. onCreateView reads the app id, api key and layout id
 * from the JSON passed in the arguments. initViews then builds an empty list and wires the item
 * click, load-more and pull-refresh listeners. Each resume either sends the user to login with
 * request code 10 or starts a GetNotificationTask, and onActivityResult handles the login result.
 * The fields are package-visible because the listeners and the task read and change them directly,
 * and the current fetch is kept in fetchTask so the listeners can cancel it.
 */
package privaza.android.notification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.customView.LoadMoreListView;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.login.Login1Activity;
import privaza.android.notification.adapters.NotificationListAdapter;
import privaza.android.notification.models.NotificationItem;

public class NotificationFragment extends BaseFragment {
    private View rootView;
    ResponseListener host;
    protected TextView emptyView;
    ProgressBar progressBar;
    SwipeRefreshLayout swipeRefresh;
    LoadMoreListView listView;
    ArrayList<NotificationItem> notifications;

    NotificationListAdapter adapter;
    /**
     * The listeners or onResume set these flags before a fetch to choose its mode, and
     * GetNotificationTask clears them when it finishes. Wherever they are set, at most one is
     * true.
     */
    boolean pullRefresh = false;
    boolean loadingMore = false;
    GetNotificationTask fetchTask;
    String apiKey,appId,layoutId;
    /**
     * Set when login returns without success, so that the onResume which follows does not open
     * login again straight away.
     */
    boolean loginCancelled = false;

    @Override
    @SuppressLint("NewApi")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(LayoutIds.notification_1_layout, container, false);
        String featureDetails = "";
        String appDetails = "";

        // Missing or malformed arguments are reported and the screen still builds. Any id not read
        // stays null.
        try {
            Bundle bundle = getArguments();
            featureDetails = bundle.getString("feature_details");
            JSONObject jfeature = new JSONObject(featureDetails);
            appDetails = bundle.getString("app_details");
            JSONObject japp = new JSONObject(appDetails);
            if (japp.has("app_id")) {
                appId = japp.getString("app_id");
            }
            if (japp.has("api_key")) {
                apiKey = japp.getString("api_key");
            }

            if (jfeature.has("layout_id")) {
                layoutId = jfeature.getString("layout_id");
            }
        } catch (Exception e) {
            new ErrorReporter(activity,e,appId,apiKey,layoutId).execute();
            e.printStackTrace();
        }
        initViews();

        return rootView;
    }

    /**
     * Toggles between the list and the empty text depending on whether any notification is held.
     */
    final void updateEmptyState() {
        if (notifications.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

        notifications = new ArrayList<NotificationItem>();
        host = (ResponseListener) activity;
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.notification_1_swipe_refresh_layout);
        listView = (LoadMoreListView) rootView.findViewById(ViewIds.notification_1_listview);
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.notification_1_progressBar);
        emptyView = (TextView) rootView.findViewById(ViewIds.ui_empty_textView);

        listView.setOnItemClickListener(new NotificationItemClickListener(this));
        listView.setOnLoadMoreListener(new LoadMoreListener(this));
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (networkManager.isConnected()) {
            // Login is needed when there is no token or user id. If login was just cancelled, the
            // flag is cleared and this resume does nothing, so backing out of login does not loop.
            if (TextUtils.isEmpty(Config.getAccessToken()) || TextUtils.isEmpty(Config.getUserId())) {
                if (loginCancelled) {
                    loginCancelled = false;
                    return;
                }
                Intent intent = new Intent(activity, Login1Activity.class);
                intent.putExtra("app_id", appId);
                intent.putExtra("api_key", apiKey);
                startActivityForResult(intent, 10);
            } else {
                // A fetch that is already running is left alone. When items are already shown,
                // this resume is a pull-refresh and the spinner is posted to start; otherwise it
                // is a plain full load.
                if (!(fetchTask != null && fetchTask.getStatus() == AsyncTask.Status.RUNNING)) {
                    if (notifications.size() > 0) {
                        pullRefresh = true;
                        loadingMore = false;
                        swipeRefresh.post(new RefreshRunnable(this));
                    }
                    fetchTask = new GetNotificationTask(this);
                    fetchTask.execute();
                }
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean fetchData = false;
        switch (requestCode) {

            // Login counts as successful only if it returned RESULT_OK with an error extra equal
            // to "0". Anything else counts as cancelled.
            case 10:
                //login call back
                fetchData = resultCode == activity.RESULT_OK && data.hasExtra("error") && data.getStringExtra("error").equals("0");
                loginCancelled = !fetchData;

                break;
        }
        if (fetchData) {
            new GetNotificationTask(this).execute();
        } else {
            // Without a successful login no fetch starts, and the host only resets its toolbar.
            host.setupToolbar();
        }
    }
}
