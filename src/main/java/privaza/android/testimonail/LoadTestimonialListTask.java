/*
 * Loads a page of testimonials for the fragment's feature and merges it into the fragment's shared
 * testimonials list. The refresh and load-more listeners set the pullToRefresh and loadingMore
 * flags before calling execute, and these pick the mode. A plain load replaces the list, a pull
 * puts new items in front, and a scroll appends them. onPreExecute hides both empty messages and
 * the request runs in the background. handleListResponse then updates the adapter data, clears the
 * flag that was set, stops the matching indicator and recomputes the empty state through
 * updateEmptyState.
 */
package privaza.android.testimonail;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.testimonail.adapter.TestimonialAdapter;
import privaza.android.testimonail.model.Testimonial;

class LoadTestimonialListTask extends AsyncTask {

    final TestimonialFragment fragment;

    LoadTestimonialListTask(TestimonialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The varargs are copied into a String[] for the typed helper, which builds its request
        // from fragment fields instead.
        return this.fetchTestimonialList(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleListResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Both empty messages are hidden while loading; updateEmptyState shows the right one again
        // once a non-null response arrives.
        fragment.emptyView.setVisibility(View.GONE);
        fragment.headerEmptyView.setVisibility(View.GONE);
    }

    protected String fetchTestimonialList(String... params) {
        String url = fragment.baseUrl + "testimonial";
        String output = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));
        // Paging: "scroll" asks for items after the last one, "pull" for items before the first one
        if (fragment.loadingMore && fragment.testimonials.size() > 0) {
            // For a list holding ids 9, 8, 7 in that order, a scroll sends scroll=7 and a pull
            // sends pull=9. When the list is empty neither key is added, so the request looks like
            // a first load.
            nameValuePairs.add(new BasicNameValuePair("scroll", fragment.testimonials.get(fragment.testimonials.size() - 1).getTestimonialId()));
        } else if (fragment.pullToRefresh && fragment.testimonials.size() > 0) {
            nameValuePairs.add(new BasicNameValuePair("pull", fragment.testimonials.get(0).getTestimonialId()));
        }

        // This blocking GET runs on the worker thread and reads the fragment's list from there.
        output = fragment.sessionManager.executeGet(url, nameValuePairs, fragment.apiKey, fragment.appId);
        Log.i("", "Response of GetTestimonialList" + output);

        return output;
    }

    protected void handleListResponse(String result) {
        super.onPostExecute(result);
        // A null result skips every update below, so the flags, refresh spinner, load-more footer
        // and progress bars keep their current state.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                String err_status = object.getString("error");

                if (err_status.equals("0")) {

                    // Only a plain load discards the old items; pull and scroll keep them for
                    // merging.
                    if (!fragment.pullToRefresh && !fragment.loadingMore)
                        fragment.testimonials.clear();
                    // New records are collected separately so that a pull can place them before
                    // the existing ones.
                    ArrayList<Testimonial> newest = new ArrayList<Testimonial>();
                    JSONArray testimonialList = object.getJSONArray("testimonials");
                    for (int i = 0; i < testimonialList.length(); i++) {
                        JSONObject testimonialObject = testimonialList.getJSONObject(i);
                        Testimonial temp = new Testimonial();
                        temp.setTestimonialId(testimonialObject.getString("testimonial_id"));
                        temp.setAppId(testimonialObject.getString("app_id"));
                        temp.setUserId(testimonialObject.getString("user_id"));
                        temp.setMessage(testimonialObject.getString("message"));
                        temp.setApproveStatus(testimonialObject.getString("approve_status"));
                        temp.setStatus(testimonialObject.getString("status"));
                        // Every key except profile_picture is required. One bad record throws and
                        // nothing from newest is merged, although a plain load has already cleared
                        // the list.
                        if (testimonialObject.has("profile_picture"))
                            temp.setImageUrl(testimonialObject.getString("profile_picture"));
                        temp.setAddedDate(testimonialObject.getString("added_date"));
                        temp.setModifiedDate(testimonialObject.getString("modified_date"));
                        temp.setName(testimonialObject.getString("name"));
                        temp.setEmail(testimonialObject.getString("email"));
                        temp.setPhoneNo(testimonialObject.getString("phone_no"));
                        temp.setLocation(testimonialObject.getString("location_name"));
                        temp.setLocationId(testimonialObject.getString("location_id"));

                        newest.add(temp);
                    }
                    // Items from a pull go in front of the ones already shown
                    if (fragment.pullToRefresh) {
                        if (newest.size() > 0) {
                        }
                        // Example: existing [5, 4] with new [7, 6] become [7, 6, 5, 4]. The
                        // fragment's list reference is replaced, which is why
                        // fragment.testimonials is handed to the adapter again below.
                        newest.addAll(fragment.testimonials);
                        fragment.testimonials = newest;
                        // The flag is cleared here on success; the cleanup after the try covers
                        // error responses and exceptions.
                        fragment.pullToRefresh = false;
                        fragment.swipeRefresh.setRefreshing(false);
                    } else {
                        // Plain loads and scrolls both append, so a scroll page lands after the
                        // current last item.
                        fragment.testimonials.addAll(newest);
                    }

                    if (fragment.adapter == null) {
                        fragment.adapter = new TestimonialAdapter(fragment.activity,
                                fragment.testimonials);
                        fragment.listView.setAdapter(fragment.adapter);
                    } else {

                        fragment.adapter.setTestimonials(fragment.testimonials);
                    }
                    fragment.listView.setVisibility(View.VISIBLE);

                    if (fragment.loadingMore) {
                        fragment.loadingMore = false;
                        fragment.listView.onLoadMoreComplete();
                    }

                } else {
                    // The server's message is shown as a toast and the list is left unchanged,
                    // because clearing only happens in the success branch.
                    String msg = object.getString("message");
                    Toast.makeText(fragment.activity, msg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Parse and view failures are reported with the fragment's ids, then fall through
                // to the shared cleanup.
                new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
                e.printStackTrace();
            }
            // After any non-null response, this cleanup ensures the swipe spinner and the
            // load-more footer do not stay active, whichever branch ran.
            if (fragment.pullToRefresh) {
                fragment.pullToRefresh = false;
                fragment.swipeRefresh.setRefreshing(false);
            }
            if (fragment.loadingMore) {
                fragment.loadingMore = false;
                fragment.listView.onLoadMoreComplete();
            }
            // Which empty message shows depends on whether the write header is visible; see
            // updateEmptyState.
            fragment.updateEmptyState();
            fragment.progressBar.setVisibility(View.GONE);
            fragment.headerProgressBar.setVisibility(View.GONE);
        }

    }

}
