package privaza.android.wall;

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
import privaza.android.wall.adapter.WallAdapter;
import privaza.android.wall.model.WallQuestion;

class GetWallsAsyncTask extends AsyncTask {

    final WallFragment2 wallActivity;

    GetWallsAsyncTask(WallFragment2 wallActivity){

        this.wallActivity = wallActivity;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return this.fetchWalls();
    }

    @Override
    protected void onPostExecute(Object o) {
        String json = (String)o;
        this.parseWalls(json);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        wallActivity.emptyTextView.setVisibility(View.GONE);
    }

    /**
     * Requests the wall questions, asking for older ones when scrolling and newer ones when pulling
     * @param params
     */
    protected String fetchWalls(String... params) {

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String url = wallActivity.baseUrl + "wall";
            nameValuePairs.add(new BasicNameValuePair("app_feature_id", wallActivity.appFeatureId));

            if (wallActivity.reloading == true && WallItemStore.wallItems.size() > 0){
                nameValuePairs.add(new BasicNameValuePair("scroll", WallItemStore.wallItems.get(WallItemStore.wallItems.size() - 1).getQuestionId()));
            } else if (wallActivity.hasItems == true && WallItemStore.wallItems.size() > 0){
                nameValuePairs.add(new BasicNameValuePair("pull", WallItemStore.wallItems.get(0).getQuestionId()));
            }

            String text = wallActivity.sessionManager.executeGet(url, nameValuePairs, wallActivity.apiKey, wallActivity.appId);

            Log.i("", "Response of GetwallsAsyncTask" + text);
            return text;
        } catch (Exception e) {
            new ErrorReporter(wallActivity.activity,e,wallActivity.appId,wallActivity.apiKey,wallActivity.layoutId).execute();
            e.printStackTrace();
        }
        return "";
    }

    protected void parseWalls(String text){
        super.onPostExecute(text);
        wallActivity.footerProgressBar.setVisibility(View.GONE);

        try {
            if (!TextUtils.isEmpty(text)) {

                wallActivity.feedLoading = false; // Remove loading

                JSONObject json = new JSONObject(text);
                final String error = json.getString("error");
                final String msg = json.getString("message");
                if (error.equals("0")) {

                    if (!wallActivity.hasItems == true && wallActivity.reloading == false){
                        WallItemStore.wallItems.clear();
                    }

                    ArrayList<WallQuestion> newItems = new ArrayList<>();
                    JSONArray jArray = json.getJSONArray("questions");

                    for (int i = 0; i < jArray.length(); i++) {
                        WallQuestion question = new WallQuestion();
                        JSONObject obj = jArray.getJSONObject(i);
                        question.setQuestionId(obj.getString("question_id"));
                        question.setAppId(obj.getString("app_id"));
                        question.setUserId(obj.getString("user_id"));
                        question.setLocationId(obj.getString("location_id"));
                        question.setMessage(obj.getString("message"));
                        question.setImages(obj.getString("images"));
                        question.setStatus(obj.getString("status"));
                        if (obj.has("profile_picture")) {
                            question.setProfilePicture(obj.getString("profile_picture"));
                        }
                        question.setAddedDate(obj.getString("added_date"));
                        question.setModifiedDate(obj.getString("modified_date"));
                        question.setName(obj.getString("name"));
                        question.setEmail(obj.getString("email"));
                        question.setPhoneNo(obj.getString("phone_no"));
                        question.setLocationName(obj.getString("location_name"));
                        newItems.add(question);
                    }

                    if (wallActivity.hasItems == true){
                        if (newItems.size() > 0){

                        }
                        newItems.addAll(WallItemStore.wallItems);
                        WallItemStore.wallItems = newItems;
                        wallActivity.hasItems = false;
                        wallActivity.swipeRefreshLayout.setRefreshing(false);
                    } else {
                        WallItemStore.wallItems.addAll(newItems);
                    }

                    if (wallActivity.adapter == null) {
                        wallActivity.adapter = new WallAdapter(wallActivity.activity, WallItemStore.wallItems ,wallActivity.featureJson.toString(),wallActivity.appDetails,wallActivity.footerView);
                        wallActivity.recyclerView.setAdapter(wallActivity.adapter);
                    } else {
                        wallActivity.adapter.setItems(WallItemStore.wallItems);
                    }

                    if (wallActivity.reloading == true){
                        wallActivity.reloading = false;

                    }

                    wallActivity.recyclerView.setVisibility(View.VISIBLE);
                } else {

                    if (wallActivity.hasItems == true){
                        wallActivity.hasItems = false;
                        wallActivity.swipeRefreshLayout.setRefreshing(false);
                    } else if (wallActivity.reloading == true) {
                        wallActivity.reloading = false;
                    }

                    wallActivity.showToast(msg);
                }
            }
        } catch (Exception e) {
            new ErrorReporter(wallActivity.activity,e,wallActivity.appId,wallActivity.apiKey,wallActivity.layoutId).execute();
            e.printStackTrace();
        }

        wallActivity.feedLoading = false;
        wallActivity.hasItems = false;
        wallActivity.reloading = false;
        wallActivity.swipeRefreshLayout.setRefreshing(false);

        if (wallActivity.progressBar.isShown()){
            wallActivity.progressBar.setVisibility(View.GONE);
        }

        wallActivity.updateEmptyState();
    }
}
