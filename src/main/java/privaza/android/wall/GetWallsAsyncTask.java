/*
 * Loads wall questions for WallFragment2 into the shared static list WallItemStore.wallItems and
 * hands that list to the fragment's recycler adapter. The fragment's isScrollLoad and
 * isPullRefresh flags choose the request: a scroll load sends the last held question's id as
 * "scroll", and a pull refresh sends the first one's id as "pull". With neither flag set, a
 * successful reply replaces the list. onPostExecute parses on the UI thread, then clears the
 * loading flags, refresh spinner and progress bar and updates the empty state, whatever the
 * outcome.
 */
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

    /**
     * Fragment whose flags, views and adapter this task reads and resets; the flags must be set
     * before execute so fetchWalls sees the intended mode.
     */
    final WallFragment2 fragment;

    GetWallsAsyncTask(WallFragment2 fragment){

        this.fragment = fragment;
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
        // The empty-state text is hidden while loading; updateEmptyState decides afterwards
        // whether it shows again.
        fragment.emptyTextView.setVisibility(View.GONE);
    }

    /**
     * Requests the wall questions, asking for older ones when scrolling and newer ones when pulling
     * @param params
     */
    protected String fetchWalls(String... params) {

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String url = fragment.baseUrl + "wall";
            nameValuePairs.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));

            // Scroll wins if both flags are set. Example: holding questions A to Z, a scroll load
            // sends Z's id and a pull sends A's id. With an empty store neither marker is sent.
            if (fragment.isScrollLoad == true && WallItemStore.wallItems.size() > 0){
                nameValuePairs.add(new BasicNameValuePair("scroll", WallItemStore.wallItems.get(WallItemStore.wallItems.size() - 1).getQuestionId()));
            } else if (fragment.isPullRefresh == true && WallItemStore.wallItems.size() > 0){
                nameValuePairs.add(new BasicNameValuePair("pull", WallItemStore.wallItems.get(0).getQuestionId()));
            }

            // This request is a GET; the parameters go to executeGet instead of being appended to
            // the URL here.
            String text = fragment.sessionManager.executeGet(url, nameValuePairs, fragment.apiKey, fragment.appId);

            Log.i("", "Response of GetwallsAsyncTask" + text);
            return text;
        } catch (Exception e) {
            // A failure returns an empty string, which parseWalls treats as no data while still
            // resetting the flags.
            new ErrorReporter(fragment.activity,e,fragment.appId,fragment.apiKey,fragment.layoutId).execute();
            e.printStackTrace();
        }
        return "";
    }

    protected void parseWalls(String text){
        super.onPostExecute(text);
        fragment.footerProgressBar.setVisibility(View.GONE);

        try {
            if (!TextUtils.isEmpty(text)) {

                fragment.feedLoading = false; // Remove loading

                JSONObject json = new JSONObject(text);
                final String error = json.getString("error");
                final String msg = json.getString("message");
                // Success is "error" equal to "0". Any other value takes the else branch, which
                // shows the server's message as a toast.
                if (error.equals("0")) {

                    // Only a plain load, neither pull nor scroll, clears the store. The clear
                    // happens before parsing, so a JSON error in a later element leaves the store
                    // empty.
                    if (!fragment.isPullRefresh == true && fragment.isScrollLoad == false){
                        WallItemStore.wallItems.clear();
                    }

                    ArrayList<WallQuestion> newItems = new ArrayList<>();
                    JSONArray jArray = json.getJSONArray("questions");

                    // Every key read here except profile_picture is required; a missing one
                    // throws, the whole batch is dropped and the catch below reports it.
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

                    // A pull puts the new questions in front: the old list is appended to
                    // newItems, which becomes the store. Example: old [C,B] and new [E,D] give
                    // [E,D,C,B]. Scroll and plain loads append instead.
                    if (fragment.isPullRefresh == true){
                        if (newItems.size() > 0){

                        }
                        newItems.addAll(WallItemStore.wallItems);
                        WallItemStore.wallItems = newItems;
                        fragment.isPullRefresh = false;
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    } else {
                        WallItemStore.wallItems.addAll(newItems);
                    }

                    // The adapter is created once with the store list. Later loads pass the
                    // current list through setItems, which matters because a pull refresh replaces
                    // the list object.
                    if (fragment.adapter == null) {
                        fragment.adapter = new WallAdapter(fragment.activity, WallItemStore.wallItems ,fragment.featureJson.toString(),fragment.appDetails,fragment.footerView);
                        fragment.recyclerView.setAdapter(fragment.adapter);
                    } else {
                        fragment.adapter.setItems(WallItemStore.wallItems);
                    }

                    if (fragment.isScrollLoad == true){
                        fragment.isScrollLoad = false;

                    }

                    fragment.recyclerView.setVisibility(View.VISIBLE);
                } else {

                    // On an error reply the active mode flag is cleared, so the next scroll or
                    // pull can start again.
                    if (fragment.isPullRefresh == true){
                        fragment.isPullRefresh = false;
                        fragment.swipeRefreshLayout.setRefreshing(false);
                    } else if (fragment.isScrollLoad == true) {
                        fragment.isScrollLoad = false;
                    }

                    fragment.showToast(msg);
                }
            }
        } catch (Exception e) {
            new ErrorReporter(fragment.activity,e,fragment.appId,fragment.apiKey,fragment.layoutId).execute();
            e.printStackTrace();
        }

        // These resets run after success, error reply and exception alike, so the fragment is not
        // left in a loading or refreshing state.
        fragment.feedLoading = false;
        fragment.isPullRefresh = false;
        fragment.isScrollLoad = false;
        fragment.swipeRefreshLayout.setRefreshing(false);

        if (fragment.progressBar.isShown()){
            fragment.progressBar.setVisibility(View.GONE);
        }

        fragment.updateEmptyState();
    }
}
