/*
 * Fetches the private wall feed for the hosting WallFragment and merges it into the WallItemStore
 * list that the fragment, its adapter and its listeners all read. The host's isPullRefresh and
 * isScrollLoad flags, set by whoever starts the task, choose the request: a full load, items
 * before the first held one, or items after the last held one. The network call runs off the main
 * thread. onPostExecute parses the JSON on the main thread, updates the shared list, binds or
 * refreshes the adapter, resets the loading flags and spinners, and finally asks the host to
 * update its empty state.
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

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.wall.adapter.WallAdapter;
import privaza.android.wall.model.WallQuestion;

/**
 * Writes straight into the fragment's package-private fields and views, so the fragment's views
 * must already be set up before the task runs.
 */
class PrivateWallsTask extends AsyncTask<String, String, String> {
    final WallFragment host;

    PrivateWallsTask(WallFragment host) {
        this.host = host;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //keep the empty text view hidden while loading
        host.emptyTextView.setVisibility(View.GONE);
    }

    @Override
    protected String doInBackground(String... args) {
        try {
            // The user id and access token are read from Config when the request is built, not
            // taken from the fragment.
            List<NameValuePair> params = new ArrayList<>();
            String url = host.baseUrl + "private-wall";
            params.add(new BasicNameValuePair("user_id", Config.getUserId()));
            params.add(new BasicNameValuePair("access_token", Config.getAccessToken()));
            params.add(new BasicNameValuePair("app_feature_id", host.appFeatureId));
            // A scroll load asks from the last held item: with ids [q9, q8, q7] held, scroll is
            // sent as q7. On an empty list neither paging parameter is added, so the request
            // becomes a full load.
            if (host.isScrollLoad && WallItemStore.privateWallItems.size() > 0) {
                params.add(new BasicNameValuePair("scroll", WallItemStore.privateWallItems.get(WallItemStore.privateWallItems.size() - 1).getQuestionId()));
            } else if (host.isPullRefresh && WallItemStore.privateWallItems.size() > 0) {
                // A pull refresh sends the first held id instead, q9 in the same example.
                params.add(new BasicNameValuePair("pull", WallItemStore.privateWallItems.get(0).getQuestionId()));
            }
            // Any exception here, including a network failure, is reported and the method returns
            // an empty string, which onPostExecute treats as a failed load.
            String resultString = host.sessionManager.executeGet(url, params,host.apiKey,host.appId);
            Log.i("", "Response of " + "GetPrivatewallsAsyncTask" + resultString);
            return resultString;
        } catch (Exception ex) {
            Log.i("", "Error " + 1 + " " + ex.getMessage());
            new ErrorReporter(host.activity, ex, host.appId, host.apiKey, host.layoutId).execute();
            ex.printStackTrace();
        }
        return "";
    }

    @Override
    protected void onPostExecute(String jsonString) {
        super.onPostExecute(jsonString);
        // The footer spinner shown by the scroll listener is hidden for every outcome.
        host.footerProgress.setVisibility(View.GONE);
        ArrayList<WallQuestion> items = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                // Reset before parsing, so a parse exception below still lets the scroll listener
                // request another page.
                host.isLoadingMore = false;
                JSONObject jobject = new JSONObject(jsonString);
                // getString throws when error or message is missing, which sends control to the
                // catch below.
                String error = jobject.getString("error");
                String message = jobject.getString("message");
                if (error.equals("0")) {
                    // Only a plain load replaces the list; pull and scroll results are merged with
                    // the items already held.
                    if (!host.isPullRefresh && !host.isScrollLoad) {
                        WallItemStore.privateWallItems.clear();
                    }
                    JSONArray questionsArray = jobject.getJSONArray("questions");
                    for (int i = 0; i < questionsArray.length(); i++) {
                        WallQuestion item = new WallQuestion();
                        JSONObject itemObject = questionsArray.getJSONObject(i);
                        // Every key read with getString is required: one missing key in any item
                        // sends the rest of the response to the catch, and on a plain load the
                        // list has already been cleared above.
                        item.setQuestionId(itemObject.getString("question_id"));
                        item.setAppId(itemObject.getString("app_id"));
                        item.setUserId(itemObject.getString("user_id"));
                        item.setLocationId(itemObject.getString("location_id"));
                        item.setMessage(itemObject.getString("message"));
                        item.setImages(itemObject.getString("images"));
                        item.setStatus(itemObject.getString("status"));
                        // profile_picture and location_name are optional and stay unset when
                        // absent.
                        if(itemObject.has("profile_picture")) {
                            item.setProfilePicture(itemObject.getString("profile_picture"));
                        }
                        item.setAddedDate(itemObject.getString("added_date"));
                        item.setModifiedDate(itemObject.getString("modified_date"));
                        item.setName(itemObject.getString("name"));
                        item.setEmail(itemObject.getString("email"));
                        item.setPhoneNo(itemObject.getString("phone_no"));
                        if (itemObject.has("location_name"))
                            item.setLocationName(itemObject.getString("location_name"));
                        items.add(item);
                    }
                    // Pull results go in front of the held items: held [q5, q4] plus response [q7,
                    // q6] gives [q7, q6, q5, q4]. The store is replaced by a new list object,
                    // which is why the adapter is handed the list again below.
                    if (host.isPullRefresh) {
                        if(items.size() > 0){}
                        items.addAll(WallItemStore.privateWallItems);
                        WallItemStore.privateWallItems = items;
                        host.isPullRefresh = false;
                        host.swipeRefresh.setRefreshing(false);
                    } else {
                        // Scroll and plain loads append; after the clear above, a plain load ends
                        // up holding just this response.
                        WallItemStore.privateWallItems.addAll(items);
                    }

                    //set up adapter, if it has not happened
                    if (host.adapter == null) {
                        // The adapter is created on the first successful response and reused after
                        // that. setItems passes it the current store list, which matters after a
                        // pull refresh has swapped the list object.
                        host.adapter = new WallAdapter(host.activity, WallItemStore.privateWallItems, host.featureJson.toString(), host.appDetails,host.footerView);
                        host.recyclerView.setAdapter(host.adapter);
                    } else {
                        host.adapter.setItems(WallItemStore.privateWallItems);
                    }

                    host.recyclerView.setVisibility(View.VISIBLE);
                } else {
                    // On a server-reported error the list is kept; only the mode flag and the
                    // refresh spinner are reset before the message is shown.
                    if (host.isPullRefresh) {
                        host.isPullRefresh = false;
                        host.swipeRefresh.setRefreshing(false);
                    } else if (host.isScrollLoad) {
                        host.isScrollLoad = false;
                    }
                    host.showToast("Error: " + message);
                }
            } catch (Exception e) {
                new ErrorReporter(host.activity, e, host.appId, host.apiKey, host.layoutId).execute();
                e.printStackTrace();
            }
        } else {
            // An empty result, from a failed request, resets the same flags as a server error but
            // shows no toast.
            host.isLoadingMore = false;
            if (host.isPullRefresh) {
                host.isPullRefresh = false;
                host.swipeRefresh.setRefreshing(false);
            } else if (host.isScrollLoad) {
                host.isScrollLoad = false;
            }
        }
        if (host.progressBar.isShown()) {
            host.progressBar.setVisibility(View.GONE);
        }

        // Runs for every outcome, so the empty text matches whatever the list now holds.
        host.updateEmptyState();
    }
}
