/*
 * Fetches one booking from the server and shows it in the list of a SingleUpdateActivity. On the
 * worker thread loadUpdate builds the query from fields of the activity and from Config, and
 * returns the raw response from sessionManager.executeGet. On the UI thread handleResponse parses
 * that JSON, stores the parsed bookings on the activity, creates or refreshes its adapter and
 * hides the progress bar. All state is shared through the activity's fields, which this task reads
 * in the background and writes afterwards.
 */
package privaza.android.booking;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.booking.adapters.UpdateListAdapter;

/**
 * Extends AsyncTask without type arguments, so parameters and result are plain Object; the String
 * that loadUpdate returns is cast back in onPostExecute.
 */
class UpdateFetchTask extends AsyncTask {


    final SingleUpdateActivity activity;

    UpdateFetchTask(SingleUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // loadUpdate is called with no arguments, so whatever is passed to execute never reaches
        // it.
        return loadUpdate();
    }

    @Override
    protected void onPostExecute(Object response) {
        handleResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String loadUpdate(String... params) {
        // Building Parameters
        String url = activity.baseUrlPrefs.getString("base_url", "") + "booking";
        List<NameValuePair> prms = new ArrayList<>();
        prms.add(new BasicNameValuePair("app_feature_id", activity.appFeatureId));
        prms.add(new BasicNameValuePair("booking_id", activity.triggerId));
        prms.add(new BasicNameValuePair("user_id", Config.getUserId()));
        prms.add(new BasicNameValuePair("access_token", Config.getAccessToken()));
        // The ids, user and token travel as GET parameters, and apiKey and appId go to executeGet
        // alongside them.
        String response = activity.sessionManager.executeGet(url, prms, activity.apiKey, activity.appId);
        Log.i("", "Response of GetSingleUpdateList" + response);
        return response;
    }

    protected void handleResponse(String json) {
        // handleResponse stands in for the body of onPostExecute, so it calls the superclass hook
        // itself.
        super.onPostExecute(json);
        if (json != null) {

            try {
                JSONObject jObj = new JSONObject(json);
                // An error field equal to "0" marks success; a missing field makes getString
                // throw, which the catch below reports.
                if (jObj.getString("error").equals("0")) {

                    activity.bookings = activity.parseBookings(jObj);

                    // The first successful response creates the adapter and attaches it to the
                    // list; later ones only swap its items, so the ListView keeps the same
                    // adapter.
                    if (activity.adapter == null) {
                        activity.adapter = new UpdateListAdapter(activity, activity.bookings);
                        activity.listView.setAdapter(activity.adapter);
                    } else {
                        activity.adapter.setItems(activity.bookings);
                    }
                    activity.listView.setVisibility(View.VISIBLE);

                } else {
                    String error = jObj.getString("message");
                }
            } catch (Exception e) {
                // Any parse or binding failure is sent through ErrorReporter with the activity's
                // appId, apiKey and layoutId before the trace is printed.
                new ErrorReporter(activity, e,activity.appId,activity.apiKey,activity.layoutId).execute();
                e.printStackTrace();
            }

            // The progress bar is hidden after both success and failure, but only inside the
            // non-null branch; a null response leaves it as it was.
            activity.progressBar.setVisibility(View.GONE);
        }
    }

}
