/*
 * Loads the single wall question named by the fragment's triggerId and opens it in
 * LetsTalkActivity. The request goes to the same private-wall endpoint as the feed load, with a
 * question_id parameter instead of paging parameters. On success the response is copied into a
 * WallQuestion and passed to the activity, which is started with request code 11 so the fragment's
 * onActivityResult can tell it apart from the login screen. The shared item list is never touched.
 */
package privaza.android.wall;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.wall.model.WallQuestion;

class SingleWallTask extends AsyncTask<String, String, String> {
    final WallFragment host;

    SingleWallTask(WallFragment host) {
        this.host = host;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... args) {
        // Starts empty so any exception below yields an empty result, and onPostExecute then only
        // hides the progress bar and updates the empty state.
        String resultString = "";
        try {
            List<NameValuePair> params = new ArrayList<>();
            String url = host.baseUrl + "private-wall";
            params.add(new BasicNameValuePair("app_feature_id", host.appFeatureId));
            params.add(new BasicNameValuePair("question_id", host.triggerId));
            params.add(new BasicNameValuePair("user_id", Config.getUserId()));
            params.add(new BasicNameValuePair("access_token", Config.getAccessToken()));
            // The fragment starts this task after checking Config for a user id and token, or
            // after a successful login.
            String result = host.sessionManager.executeGet(url, params,host.apiKey,host.appId);

            Log.i("", "Response of GetSingleWallAsynkTask" + result);
            resultString = result;
        } catch (Exception e) {
            new ErrorReporter(host.activity, e, host.appId, host.apiKey , host.layoutId).execute();
            e.printStackTrace();
        }
        return resultString;
    }

    @Override
    protected void onPostExecute(String jsonString) {
        super.onPostExecute(jsonString);

        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jobject = new JSONObject(jsonString);
                String error = jobject.getString("error");
                String message = jobject.getString("message");
                // With a non-zero error code no toast is shown and no activity opens; only the
                // progress bar and empty state below are updated.
                if (error.equals("0")) {
                    JSONArray questionsArray = jobject.getJSONArray("questions");


                    WallQuestion item = new WallQuestion();
                    for (int i = 0; i < questionsArray.length(); i++) {
                        JSONObject itemObject = questionsArray.getJSONObject(i);
                        item.setQuestionId(itemObject.getString("question_id"));
                        item.setAppId(itemObject.getString("app_id"));
                        item.setUserId(itemObject.getString("user_id"));
                        item.setLocationId(itemObject.getString("location_id"));
                        item.setMessage(itemObject.getString("message"));
                        item.setImages(itemObject.getString("images"));
                        item.setStatus(itemObject.getString("status"));
                        // profile_picture is optional here and left unset when absent.
                        if (itemObject.has("profile_picture")){
                            item.setProfilePicture(itemObject.getString("profile_picture"));
                        }
                        item.setAddedDate(itemObject.getString("added_date"));
                        item.setModifiedDate(itemObject.getString("modified_date"));
                        item.setName(itemObject.getString("name"));
                        item.setEmail(itemObject.getString("email"));
                        item.setPhoneNo(itemObject.getString("phone_no"));
                        // location_name is read as required here, unlike in the feed task, so a
                        // response without it goes to the catch and no activity opens.
                        item.setLocationName(itemObject.getString("location_name"));
                    }
                    Intent in = new Intent(host.activity, LetsTalkActivity.class);
                    in.putExtra("app_details", host.appDetails);
                    in.putExtra("feature_details", host.featureDetails);
                    // Putting the question in an Intent extra requires WallQuestion to be
                    // Parcelable or Serializable.
                    in.putExtra("wallmodel", item);
                    // Started from the fragment so the result comes back to its onActivityResult
                    // under code 11, where a success restores the toolbar through the host
                    // listener.
                    host.startActivityForResult(in, 11);
                }
            } catch (Exception e) {
                new ErrorReporter(host.activity, e, host.appId, host.apiKey, host.layoutId).execute();
                e.printStackTrace();
            }
        }
        // Reached for every outcome, including an empty or failed response.
        if (host.progressBar.isShown()) {
            host.progressBar.setVisibility(View.GONE);
        }
        host.updateEmptyState();
    }
}
