/*
 * Fetches one testimonial, chosen by the activity's trigger id, from the testimonial endpoint and
 * shows it in the activity's list. The GET runs on the worker thread in requestTestimonial.
 * handleResponse then parses the JSON on the UI thread, appends each record to the activity's
 * testimonials list and hands that list to a new or existing adapter. All request settings and all
 * views come from SingleUpdateActivity fields, so the activity must set them up before calling
 * execute.
 */
package privaza.android.testimonail;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.testimonail.adapter.TestimonialAdapter;
import privaza.android.testimonail.model.Testimonial;

class LoadSingleTestimonialTask extends AsyncTask {
    final SingleUpdateActivity activity;

    LoadSingleTestimonialTask(SingleUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The task is a raw AsyncTask, so the varargs arrive as Object[] and are copied into a
        // String[] for the typed helper; the request itself builds its parameters from activity
        // fields.
        return this.requestTestimonial(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String requestTestimonial(String... params) {
        // The endpoint is plain string concatenation, so the stored base URL must end with a path
        // separator for the result to resolve.
        String url = activity.baseUrlPrefs.getString("base_url", "") + "testimonial";
        String output = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("app_feature_id", activity.appFeatureId));
        nameValuePairs.add(new BasicNameValuePair("testimonial_id", activity.triggerId));

        // This blocks on the worker thread, and the body is returned unchanged; handleResponse
        // skips all work when it is null.
        output = activity.sessionManager.executeGet(url, nameValuePairs, activity.apiKey, activity.appId);
        Log.i("", "Response of GetSingleTestimonialList" + output);

        return output;
    }

    protected void handleResponse(String result) {
        super.onPostExecute(result);
        // A null result leaves every view as it was, including the progress bar.
        if (result != null) {
            try {
                JSONObject object = new JSONObject(result);
                String err_status = object.getString("error");

                // The server signals success with the string "0" under "error"; any other value
                // takes the else branch, which changes no views.
                if (err_status.equals("0")) {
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
                        // Only profile_picture is optional. Every other key is read with
                        // getString, so a missing key throws into the catch after any earlier
                        // records have already been appended.
                        if (testimonialObject.has("profile_picture"))
                            temp.setImageUrl(testimonialObject.getString("profile_picture"));
                        temp.setAddedDate(testimonialObject.getString("added_date"));
                        temp.setModifiedDate(testimonialObject.getString("modified_date"));
                        temp.setName(testimonialObject.getString("name"));
                        temp.setEmail(testimonialObject.getString("email"));
                        temp.setPhoneNo(testimonialObject.getString("phone_no"));
                        temp.setLocation(testimonialObject.getString("location_name"));
                        temp.setLocationId(testimonialObject.getString("location_id"));

                        // Records are appended rather than replaced, so repeated runs add to
                        // whatever the list already holds.
                        activity.testimonials.add(temp);
                    }

                    // The adapter is created once and reused afterwards; setTestimonials receives
                    // the same list object the activity holds.
                    if (activity.adapter == null) {
                        activity.adapter = new TestimonialAdapter(activity, activity.testimonials);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setTestimonials(activity.testimonials);
                    }
                    activity.listView.setVisibility(View.VISIBLE);

                } else {
                    String msg = object.getString("message");
                }

            } catch (Exception e) {
                // Any parse or view failure is reported with the activity's ids and printed; the
                // progress bar is still hidden below.
                new ErrorReporter(activity, e, activity.appId, activity.apiKey, activity.layoutId).execute();
                e.printStackTrace();
            }
            activity.progressBar.setVisibility(View.GONE);
        }

    }
}
