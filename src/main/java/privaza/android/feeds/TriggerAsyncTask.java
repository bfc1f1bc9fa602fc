/*
 * Loads a single feed by the activity's trigger id and fills the single-update screen with it.
 * doInBackground sends a GET to the stored base URL plus "feed", with the feature id and feed id
 * as parameters. onPostExecute parses the reply on the UI thread and copies the first feed into
 * activity.feedItem. It then draws the name, profile picture, relative time, message and image
 * from that item.
 */
package privaza.android.feeds;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.TimeFormatter;

// Fetches the one feed that a notification's trigger_id names and shows it
class TriggerAsyncTask extends AsyncTask<Void, Void, String> {
    final SingleUpdateActivity activity;

    TriggerAsyncTask(SingleUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Void... args) {
        // A missing base_url preference leaves just "feed" as the URL.
        String url = activity.baseUrlPrefs.getString("base_url", "") + "feed";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("app_feature_id", activity.appFeatureId));
        params.add(new BasicNameValuePair("feed_id", activity.triggerId));
        String response = activity.sessionManager.executeGet(url, params, activity.apiKey, activity.appId);
        Log.i(activity.TAG, "Response of TriggerAsyncTask" + response);
        return response;
    }

    @Override
    protected void onPostExecute(String response) {
        // The progress bar is hidden before any check, so it goes away on every outcome, including
        // an empty reply.
        activity.progressBar.setVisibility(View.GONE);
        if (TextUtils.isEmpty(response)) return;
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Any error value other than the string "0" shows the server's message and stops here.
            if (!jsonObject.getString("error").equals("0")) {
                Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONArray feedsArr = jsonObject.getJSONArray("feeds");
            // An empty feeds array leaves the screen unchanged; when there are several entries,
            // only the first is used.
            if (feedsArr.length() == 0) return;
            JSONObject feedObj = feedsArr.getJSONObject(0);
            activity.feedItem.setId(feedObj.getString("feed_id"));
            activity.feedItem.setDisplayDate(feedObj.getString("display_date"));
            activity.feedItem.setImages(feedObj.getString("images"));
            activity.feedItem.setMessage(feedObj.getString("message"));

            activity.clientNameView.setText(AppGlobals.settings.getAppName());
            if (!TextUtils.isEmpty(AppGlobals.settings.getProfileImageUrl())) {
                Picasso.with(activity).load(AppGlobals.settings.getProfileImageUrl()).into(activity.clientImageView);
            }
            activity.timeView.setText(TimeFormatter.getInstance().formatTimeAgo(activity.feedItem.getDisplayDate()));
            activity.updateMessageView.setText(activity.feedItem.getMessage());
            if (!TextUtils.isEmpty(activity.feedItem.getImages())) {
                activity.uploadedImageView.setVisibility(View.VISIBLE);
                Picasso.with(activity).load(activity.feedItem.getImages()).into(activity.uploadedImageView);
            } else {
                activity.uploadedImageView.setVisibility(View.GONE);
            }
            // The scroll view is shown last, so an exception at any earlier step leaves it as it
            // was.
            activity.scrollView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // Missing keys and malformed JSON both end up here and are sent to ErrorReporter with
            // the activity's ids.
            new ErrorReporter(activity, e, activity.appId, activity.apiKey, activity.layoutId).execute();
            e.printStackTrace();
        }
    }
}
