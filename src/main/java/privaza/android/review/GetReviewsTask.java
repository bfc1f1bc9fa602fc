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
    final ReviewFragment fragment;

    GetReviewsTask(ReviewFragment reviewfragment) {
        super();
        fragment = reviewfragment;
    }

    protected Object doInBackground(Object aobj[]) {
        return fetchReviews(java.util.Arrays.copyOf(aobj, aobj.length, String[].class));
    }

    protected void onPostExecute(Object aobj) {
        handleResponse((String) aobj);
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    //Fetches the stored reviews from server
    protected String fetchReviews(String... as) {
        String response = "";
        List arraylist = new ArrayList();
        String s = (new StringBuilder()).append(fragment.baseUrl).append("review").toString();
        if (fragment.loadingMore && ReviewRegistry.items.size() > 0)
            arraylist.add(new BasicNameValuePair("scroll", ReviewRegistry.items.get(ReviewRegistry.items.size() - 1).getText1()));
        else if (fragment.refreshing && ReviewRegistry.items.size() > 0)
            arraylist.add(new BasicNameValuePair("pull", ReviewRegistry.items.get(0).getText1()));
        arraylist.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));
        response =fragment. sessionManager.executeGet(s, arraylist, fragment.apiKey, fragment.appId);
        Log.i("", (new StringBuilder()).append("Response of GetReviewsAsyncTask").append(response).toString());
        return response;
    }

    protected void handleResponse(String s) {
        GetReviewsTask.super.onPostExecute(s);
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonobject = new JSONObject(s);
                String s2 = jsonobject.getString("error");
                String s3 = jsonobject.getString("message");
                if (s2.equals("0")) {
                    if (!fragment.refreshing && !fragment.loadingMore)
                        ReviewRegistry.items.clear();
                    ArrayList arraylist = new ArrayList();
                    JSONArray jsonarray = jsonobject.getJSONArray("reviews");
                    int i = 0;
                    do {
                        int j = jsonarray.length();
                        if (i >= j)
                            break;
                        ReviewInfo listitem = new ReviewInfo();
                        JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                        listitem.setText8(jsonobject1.getString("added_date"));
                        listitem.setText1(jsonobject1.getString("review_id"));
                        listitem.setText3(jsonobject1.getString("rating"));
                        listitem.setText6(jsonobject1.getString("location_id"));
                        listitem.setText7(jsonobject1.getString("location_name"));
                        listitem.setText9(jsonobject1.getString("name"));
                        listitem.setText5(jsonobject1.getString("images"));
                        listitem.setText4(jsonobject1.getString("message"));
                        listitem.setText2(jsonobject1.getString("user_id"));
                        if (jsonobject1.has("profile_picture"))
                            listitem.setText10(jsonobject1.getString("profile_picture"));
                        arraylist.add(listitem);
                        i++;
                    } while (true);
                    if (fragment.refreshing) {
                        if (arraylist.size() > 0) {
                            arraylist.addAll(ReviewRegistry.items);
                            ReviewRegistry.items = arraylist;
                        }
                        fragment.refreshing = false;
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    } else {
                        ReviewRegistry.items.addAll(arraylist);
                    }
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
                    if (fragment.refreshing) {
                        fragment.refreshing = false;
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment.loadingMore) {
                        fragment.loadingMore = false;
                        fragment.listView.onLoadMoreComplete();
                    }
                    fragment.showToast(s3);
                }
            } catch (Exception e) {
                ErrorReporter reporter = new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId);
                reporter.execute();
                e.printStackTrace();
            }
        }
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
