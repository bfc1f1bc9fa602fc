package privaza.android.feeds;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.feeds.adapter.FeedAdapter;
import privaza.android.feeds.model.PlaceDetails;

class GetFeedsAsyncTask extends AsyncTask {
    final FeedsFragment fragment;

    GetFeedsAsyncTask(FeedsFragment feedsFragment) {
        super();
        fragment = feedsFragment;
    }

    @Override
    protected Object doInBackground(Object[] objectArray) {
        return doInBackground((String[]) objectArray);
    }

    protected String doInBackground(String... args) {
        String url = fragment.baseUrlPrefs.getString("base_url", "") + "feed";
        List params = new ArrayList();
        // Load older items after the last one, or newer items before the first one
        if (fragment.isLoadingMore && fragment.feedList.size() > 0) {
            params.add(new BasicNameValuePair("scroll", ((PlaceDetails) fragment.feedList.get(fragment.feedList.size() - 1)).getId()));
        } else if (fragment.isRefreshing && fragment.feedList.size() > 0) {
            params.add(new BasicNameValuePair("pull", ((PlaceDetails) fragment.feedList.get(0)).getId()));
        }
        params.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));
        String response = fragment.sessionManager.executeGet(url, params, fragment.deviceId, fragment.appId);
        Log.i("", "Response of GetFeedsAsyncTask" + response);
        return response;
    }

    @Override
    protected void onPostExecute(Object object) {
        this.handleResponse((String) object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void handleResponse(String response) {
        super.onPostExecute(response);
        if (TextUtils.isEmpty(response)) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            String error = jsonObject.getString("error");
            // A first load replaces the cached response and the current list
            if (!fragment.isRefreshing && !fragment.isLoadingMore) {
                fragment.feedsCacheEditor.putString(fragment.appFeatureId, response);
                fragment.feedsCacheEditor.commit();
                fragment.feedList.clear();
            }
            if (error.equals("0")) {
                ArrayList newFeeds = new ArrayList();
                newFeeds = fragment.parseFeeds(jsonObject);
                if (fragment.isRefreshing) {
                    // Newer items go before the existing ones
                    if (newFeeds.size() > 0) {
                        newFeeds.addAll(fragment.feedList);
                        fragment.feedList = newFeeds;
                    }
                    fragment.isRefreshing = false;
                    fragment.swipeRefresh.setRefreshing(false);
                } else {
                    if (newFeeds.size() > 0) {}
                    fragment.feedList.addAll(newFeeds);
                }
                if (fragment.swipeRefresh.isRefreshing()) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
            } else if (error.equals("1")) {
                String message = jsonObject.getString("message");
                fragment.showToast(message);
            }
        }
        catch (Exception e) {
            new ErrorReporter(fragment.context, e, fragment.appId, fragment.deviceId, fragment.screenName).execute(new String[0]);
            e.printStackTrace();
        }
        fragment.listView.setVisibility(0);
        if (fragment.feedAdapter == null) {
            fragment.feedAdapter = new FeedAdapter(fragment.context, fragment, fragment.feedList, fragment.appSettings, fragment.featureData, fragment.featureName, fragment.appFeatureId);
            fragment.listView.setAdapter(fragment.feedAdapter);
        } else {
            fragment.feedAdapter.updateFeeds(fragment.feedList);
        }
        fragment.updateEmptyState();
        if (fragment.isLoadingMore) {
            fragment.isLoadingMore = false;
            fragment.listView.onLoadMoreComplete();
        }
        fragment.loadingBar.setVisibility(8);
    }
}
