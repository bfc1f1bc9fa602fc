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

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.wall.model.WallQuestion;

class WallFetchTask extends AsyncTask<String, Void, String> {

    final WallFragment2 fragment;

    WallFetchTask(WallFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String fetchWall(String... args) {
        String json = "";

        try {
            List<NameValuePair> param_list = new ArrayList<NameValuePair>();
            String requestURL = fragment.baseUrl + "wall";
            param_list.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));
            param_list.add(new BasicNameValuePair("question_id", fragment.triggerId));
            json = fragment.sessionManager.executeGet(requestURL, param_list, fragment.apiKey, fragment.appId);
            Log.i("", "Response of GetSingleWallAsynkTask" + json);
        } catch (Exception e) {
            new ErrorReporter(fragment.activity, e, fragment.appId,
                    fragment.apiKey, fragment.layoutId).execute();
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    // Process the wall to be viewed.
    protected void parseWallResponse(String json) {
        super.onPostExecute(json);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jobject = new JSONObject(json);
                String error = jobject.getString("error");
                String errmsg = jobject.getString("message");
                if (error.equals("0")) { // Success.
                    JSONArray dataobjarray = jobject.getJSONArray("questions");

                    WallQuestion item = new WallQuestion();
                    for (int i = 0; i < dataobjarray.length(); i++) {
                        JSONObject jsobj = dataobjarray.getJSONObject(i);

                        item.setQuestionId(jsobj.getString("question_id"));
                        item.setAppId(jsobj.getString("app_id"));
                        item.setUserId(jsobj.getString("user_id"));
                        item.setLocationId(jsobj.getString("location_id"));
                        item.setMessage(jsobj.getString("message"));
                        item.setImages(jsobj.getString("images"));
                        item.setStatus(jsobj.getString("status"));
                        if (jsobj.has("profile_picture")) {
                            item.setProfilePicture(jsobj.getString("profile_picture"));
                        }
                        item.setAddedDate(jsobj.getString("added_date"));
                        item.setModifiedDate(jsobj.getString("modified_date"));
                        item.setName(jsobj.getString("name"));
                        item.setEmail(jsobj.getString("email"));
                        item.setPhoneNo(jsobj.getString("phone_no"));
                        item.setLocationName(jsobj.getString("location_name"));
                    }
                    Intent intent = new Intent(fragment.activity, LetsTalkActivity.class);
                    intent.putExtra("app_details", fragment.appDetails);
                    intent.putExtra("feature_details", fragment.featureDetails);

                    intent.putExtra("wallmodel", item);
                    fragment.startActivityForResult(intent, 11);
                }

            } catch (Exception e) {
                new ErrorReporter(fragment.activity, e, fragment.appId,
                        fragment.apiKey, fragment.layoutId).execute();

                e.printStackTrace();
            }
        }
        if(fragment.progressBar.isShown()) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        fragment.updateEmptyState();
    }

    @Override
    protected String doInBackground(String... args) {
        return fetchWall(args);
    }

    @Override
    protected void onPostExecute(String result) {
        parseWallResponse(result);
    }
}
