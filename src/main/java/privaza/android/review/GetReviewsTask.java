/*
 * Loads a page of reviews from the server off the UI thread and merges it into the shared
 * ReviewRegistry.items list, then refreshes the ReviewFragment's list. doInBackground calls
 * fetchReviews, which sends a GET to baseUrl + "review" with a cursor chosen from the fragment's
 * loadingMore and refreshing flags. onPostExecute hands the body to handleResponse, which parses
 * the JSON and replaces, prepends or appends the reviews. The caller sets the flags before
 * execute(), and handleResponse clears both flags and hides the progress bar in every outcome.
 */
package privaza.android.review;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.review.adapter.ReviewAdapter;
import privaza.android.review.model.ReviewInfo;

class GetReviewsTask extends AsyncTask {
    /**
     * The task reads and writes this fragment's fields directly: its flags, URL and keys, adapter,
     * list and progress views.
     */
    final ReviewFragment fragment;

    GetReviewsTask(ReviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected Object doInBackground(Object params[]) {
        // The raw AsyncTask hands over Object[], so it is copied into a String[] to match the
        // varargs signature of fetchReviews.
        return fetchReviews(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    //Fetches the stored reviews from server
    protected String fetchReviews(String... params) {
        String response = "";
        List requestParams = new ArrayList();
        String url = (new StringBuilder()).append(fragment.baseUrl).append("review").toString();
        // Load-more sends the id of the last held review as "scroll", and refresh sends the id of
        // the first as "pull". Load-more wins if both flags are set. With an empty registry, no
        // cursor is sent and the server's default page is requested.
        if (fragment.loadingMore && ReviewRegistry.items.size() > 0)
            requestParams.add(new BasicNameValuePair("scroll", ReviewRegistry.items.get(ReviewRegistry.items.size() - 1).getReviewId()));
        else if (fragment.refreshing && ReviewRegistry.items.size() > 0)
            requestParams.add(new BasicNameValuePair("pull", ReviewRegistry.items.get(0).getReviewId()));
        requestParams.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));
        // The body returned here goes unchanged to onPostExecute.
        response =fragment. sessionManager.executeGet(url, requestParams, fragment.apiKey, fragment.appId);
        Log.i("", (new StringBuilder()).append("Response of GetReviewsAsyncTask").append(response).toString());
        return response;
    }

    protected void handleResponse(String response) {
        GetReviewsTask.super.onPostExecute(response);
        // An empty body skips parsing but still falls through to the flag reset at the end.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonobject = new JSONObject(response);
                // getString throws if "error" or "message" is missing, which sends the response to
                // the catch block below.
                String error = jsonobject.getString("error");
                String message = jsonobject.getString("message");
                // An "error" of "0" marks success; any other value is treated as a server-side
                // failure with a displayable message.
                if (error.equals("0")) {
                    // A plain load, with neither flag set, starts from an empty list so the new
                    // page replaces what was shown.
                    if (!fragment.refreshing && !fragment.loadingMore)
                        ReviewRegistry.items.clear();
                    ArrayList newReviews = new ArrayList();
                    JSONArray jsonarray = jsonobject.getJSONArray("reviews");
                    int i = 0;
                    // Walks the array from index 0 to length - 1. Every key read here is required
                    // except "profile_picture", and one missing key throws and drops the whole
                    // batch into the catch.
                    do {
                        int j = jsonarray.length();
                        if (i >= j)
                            break;
                        ReviewInfo review = new ReviewInfo();
                        JSONObject reviewJson = jsonarray.getJSONObject(i);
                        review.setAddedDate(reviewJson.getString("added_date"));
                        review.setReviewId(reviewJson.getString("review_id"));
                        review.setRating(reviewJson.getString("rating"));
                        review.setLocationId(reviewJson.getString("location_id"));
                        review.setLocationName(reviewJson.getString("location_name"));
                        review.setName(reviewJson.getString("name"));
                        review.setImages(reviewJson.getString("images"));
                        review.setMessage(reviewJson.getString("message"));
                        review.setUserId(reviewJson.getString("user_id"));
                        if (reviewJson.has("profile_picture"))
                            review.setProfilePicture(reviewJson.getString("profile_picture"));
                        newReviews.add(review);
                        i++;
                    } while (true);
                    // A refresh puts the new reviews ahead of the existing ones: 3 new plus 20
                    // held gives 23, with the new ones at indices 0 to 2. This assigns a new list
                    // object to the registry. If nothing came back, the old list is kept.
                    if (fragment.refreshing) {
                        if (newReviews.size() > 0) {
                            newReviews.addAll(ReviewRegistry.items);
                            ReviewRegistry.items = newReviews;
                        }
                        fragment.refreshing = false;
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // A load-more appends to the end. A plain load also lands here, appending
                        // to the list cleared above.
                        ReviewRegistry.items.addAll(newReviews);
                    }
                    // The first successful load creates the adapter over the registry list. Later
                    // loads pass the registry's current list object, which matters after a refresh
                    // has replaced it.
                    if (fragment.adapter == null) {
                        fragment.adapter = new ReviewAdapter(fragment.activity, ReviewRegistry.items);
                        fragment.listView.setAdapter(fragment.adapter);
                        fragment.updateEmptyState();
                    } else {
                        fragment.adapter.updateReviews(ReviewRegistry.items);
                    }
                    fragment.listView.setVisibility(View.VISIBLE);
                    if (fragment.loadingMore) {
                        fragment.loadingMore = false;
                        fragment.listView.onLoadMoreComplete();
                    }
                } else {
                    // On a server error, whichever loading indicator is active is stopped before
                    // the message is shown.
                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment.loadingMore) {
                        fragment.loadingMore = false;
                        fragment.listView.onLoadMoreComplete();
                    }
                    fragment.showToast(message);
                }
            } catch (Exception e) {
                // Parse and view failures are reported through ErrorReporter with the app's ids.
                new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
                e.printStackTrace();
            }
        }
        // This reset runs after every path, including an empty body and exceptions, so neither the
        // swipe spinner nor the load-more footer stays active.
        if (fragment.refreshing) {
            fragment.refreshing = false;
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
        if (fragment.loadingMore) {
            fragment.loadingMore = false;
            fragment.listView.onLoadMoreComplete();
        }
        fragment.progressBar.setVisibility(View.GONE);
    }
}
