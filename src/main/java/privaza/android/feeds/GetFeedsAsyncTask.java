/*
 * Background task that fetches feed items from a server and merges them into the fragment's list.
 * doInBackground builds a GET request from the base URL saved in preferences, adding paging
 * parameters taken from the fragment's current list. handleResponse then parses the JSON on the UI
 * thread. All state is shared through the fragment's fields: isRefreshing and isLoadingMore choose
 * between a first load, a pull-to-refresh and a load-more, and must be set before execute.
 * handleResponse clears both flags again and hides the spinner, the load-more footer and the
 * progress bar.
 */
package privaza.android.feeds;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.feeds.adapter.FeedAdapter;

class GetFeedsAsyncTask extends AsyncTask {
    final FeedsFragment fragment;

    GetFeedsAsyncTask(FeedsFragment feedsFragment) {
        super();
        fragment = feedsFragment;
    }

    @Override
    protected Object doInBackground(Object[] objectArray) {
        // Copies the raw Object[] into a String[] so the typed overload is chosen. An element that
        // is not a String throws ArrayStoreException.
        return doInBackground(java.util.Arrays.copyOf(objectArray, objectArray.length, String[].class));
    }

    protected String doInBackground(String... args) {
        String url = fragment.baseUrlPrefs.getString("base_url", "") + "feed";
        List params = new ArrayList();
        // Load older items after the last one, or newer items before the first one
        if (fragment.isLoadingMore && fragment.feeds.size() > 0) {
            // With an empty list neither "scroll" nor "pull" is sent, so either flag falls back to
            // an unpaged request.
            params.add(new BasicNameValuePair("scroll", fragment.feeds.get(fragment.feeds.size() - 1).getId()));
        } else if (fragment.isRefreshing && fragment.feeds.size() > 0) {
            params.add(new BasicNameValuePair("pull", fragment.feeds.get(0).getId()));
        }
        params.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));
        String response = fragment.sessionManager.executeGet(url, params, fragment.apiKey, fragment.appId);
        Log.i("", "Response of GetFeedsAsyncTask" + response);
        return response;
    }

    @Override
    protected void onPostExecute(Object object) {
        // onPostExecute runs on the UI thread, so all view changes in handleResponse happen on the
        // main thread.
        this.handleResponse((String) object);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void handleResponse(String response) {
        super.onPostExecute(response);
        // A null or empty response only resets the refresh and load-more states and hides the
        // progress bar. The list and adapter stay as they were.
        if (TextUtils.isEmpty(response)) {
            fragment.isRefreshing = false;
            fragment.swipeRefresh.setRefreshing(false);
            if (fragment.isLoadingMore) {
                fragment.isLoadingMore = false;
                fragment.listView.onLoadMoreComplete();
            }
            fragment.loadingBar.setVisibility(View.GONE);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "error" key throws JSONException into the catch below. The UI is still
            // reset after it.
            String error = jsonObject.getString("error");
            // A first load replaces the cached response and the current list
            if (!fragment.isRefreshing && !fragment.isLoadingMore) {
                // This happens before the error code is checked, so an error response is also
                // cached and still empties the list. commit writes synchronously on the UI thread.
                fragment.appPrefsEditor.putString(fragment.appFeatureId, response);
                fragment.appPrefsEditor.commit();
                fragment.feeds.clear();
            }
            if (error.equals("0")) {
                ArrayList newFeeds = new ArrayList();
                newFeeds = fragment.parseFeeds(jsonObject);
                if (fragment.isRefreshing) {
                    // Newer items go before the existing ones
                    if (newFeeds.size() > 0) {
                        // Example: existing [C, B] and new [E, D] become [E, D, C, B].
                        // fragment.feeds now refers to a different list, which is why an existing
                        // adapter gets updateFeeds below.
                        newFeeds.addAll(fragment.feeds);
                        fragment.feeds = newFeeds;
                    }
                    fragment.isRefreshing = false;
                    fragment.swipeRefresh.setRefreshing(false);
                } else {
                    if (newFeeds.size() > 0) {}
                    // On a first load the list was just cleared, so it ends up holding only the
                    // new items. On load-more they are appended after the older ones.
                    fragment.feeds.addAll(newFeeds);
                }
                if (fragment.swipeRefresh.isRefreshing()) {
                    fragment.swipeRefresh.setRefreshing(false);
                }
            } else if (error.equals("1")) {
                // Only error "1" shows the server message. Any other non-zero code just falls
                // through to the UI reset.
                String message = jsonObject.getString("message");
                fragment.showToast(message);
            }
        }
        catch (Exception e) {
            new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
            e.printStackTrace();
        }
        // Reached after success, an error code or a caught exception alike.
        fragment.isRefreshing = false;
        fragment.swipeRefresh.setRefreshing(false);
        fragment.listView.setVisibility(View.VISIBLE);
        // The adapter is created on the first response that reaches here and reused afterwards.
        if (fragment.adapter == null) {
            fragment.adapter = new FeedAdapter(fragment.activity, fragment, fragment.feeds, fragment.locations, fragment.appDetails, fragment.featureName, fragment.appFeatureId);
            fragment.listView.setAdapter(fragment.adapter);
        } else {
            fragment.adapter.updateFeeds(fragment.feeds);
        }
        fragment.updateEmptyState();
        if (fragment.isLoadingMore) {
            fragment.isLoadingMore = false;
            fragment.listView.onLoadMoreComplete();
        }
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
