/*
 * Fetches the user's notifications from the server in the background and merges them into
 * NotificationFragment's list. The fragment's pullRefresh and loadingMore flags choose both the
 * request and the merge: a plain load replaces the list, a load-more appends the returned page,
 * and a pull-refresh puts new items in front. On completion the task resets whichever flag was
 * set, stops the matching spinner and hides the progress bar. All the state it reads and writes
 * lives on the fragment.
 */
package privaza.android.notification;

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
import privaza.android.notification.adapters.NotificationListAdapter;
import privaza.android.notification.models.NotificationItem;

class GetNotificationTask extends AsyncTask<String, String, String>
{
    final NotificationFragment fragment;

    GetNotificationTask(NotificationFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    protected String doInBackground(String... args) {
        String response = null;
        // The request goes to the base_url preference with "notification" appended. It carries the
        // user id and access token from Config.
        String url = fragment.baseUrlPrefs.getString("base_url", "") + "notification";
        List<NameValuePair> arrayList = new ArrayList<NameValuePair>();
        arrayList.add(new BasicNameValuePair("user_id", Config.getUserId()));
        arrayList.add(new BasicNameValuePair("access_token", Config.getAccessToken()));
        // Paging cursor: load-more sends the last held notification's id as scroll, and
        // pull-refresh sends the first one's id as pull. For example, held ids [n9, n8, n7] give
        // scroll=n7 or pull=n9. With an empty list neither is sent, so the request is a plain full
        // load.
        if (fragment.loadingMore && fragment.notifications.size() > 0)
            arrayList.add(new BasicNameValuePair("scroll", fragment.notifications.get(fragment.notifications.size() - 1).getNotificationId()));
        else if (fragment.pullRefresh && fragment.notifications.size() > 0) {
            arrayList.add(new BasicNameValuePair("pull", fragment.notifications.get(0).getNotificationId()));
            Log.d("", "Notification Request :" + fragment.notifications.get(0).getNotificationId());
        }
        response = fragment.sessionManager.executeGet(url, arrayList, fragment.apiKey, fragment.appId);
        Log.i("", "Response of GetNotifcationAsyncTask" + response);
        return response;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(String response) {
        super.onPostExecute(response);


        // An empty or null response skips parsing and only clears the pending refresh or load-more
        // state below.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);

                // getString throws if error or message is missing, which lands in the catch and is
                // reported.
                String error = json.getString("error");
                String message = json.getString("message");

                if (error.equals("0")) {
                    JSONArray jarr_notifications = json.getJSONArray("notifications");
                    // Only a plain load discards the held items before the new ones are merged.
                    if ((!fragment.pullRefresh) & (!fragment.loadingMore)) {
                        fragment.notifications.clear();
                    }
                    JSONObject jobj;
                    NotificationItem notification;
                    ArrayList<NotificationItem> tempNotifGroups = new ArrayList<NotificationItem>();
                    for (int i = 0; i < jarr_notifications.length(); i++) {
                        notification = new NotificationItem();
                        jobj = jarr_notifications.getJSONObject(i);

                        notification.setPushDate( jobj.getString("push_date"));
                        notification.setTriggerId( jobj.getString("trigger_id"));
                        notification.setFeatureId( jobj.getString("feature_id"));
                        // app_feature_id is optional and stays unset when absent. The item click
                        // listener later uses it to find the feature config.
                        if (jobj.has("app_feature_id")) {
                            notification.setAppFeatureId(jobj.getString("app_feature_id"));
                        }

                        notification.setTitle( jobj.getString("title"));
                        notification.setMessage( jobj.getString("message"));
                        notification.setNotificationId(jobj.getString("notification_id"));

                        tempNotifGroups.add(notification);
                    }

                    // Pull-refresh puts new items in front. For example, fetched [a, b] with held
                    // [c, d] becomes [a, b, c, d] and replaces the fragment's list object. If
                    // nothing came back, the held list stays as it is.
                    if (fragment.pullRefresh) {

                        if (tempNotifGroups.size() > 0) {
                            tempNotifGroups.addAll(fragment.notifications);
                            fragment.notifications = tempNotifGroups;
                        }
                        fragment.pullRefresh = false;
                        fragment.swipeRefresh.setRefreshing(false);
                    } else {
                        fragment.notifications.addAll(tempNotifGroups);
                    }
                    // The adapter is created only on the first successful load, which is also the
                    // only place the empty view is updated. Later loads hand the current list to
                    // setItems, which is needed because pull-refresh may have replaced the list
                    // object.
                    if (fragment.adapter == null) {
                        //setup adapter
                        fragment.adapter = new NotificationListAdapter(fragment.activity, fragment.notifications);
                        fragment.listView.setAdapter(fragment.adapter);
                        fragment.updateEmptyState();
                    } else {
                        fragment.adapter.setItems(fragment.notifications);
                    }
                    fragment.listView.setVisibility(View.VISIBLE);
                    if (fragment.loadingMore) {
                        fragment.loadingMore = false;
                        fragment.listView.onLoadMoreComplete();
                    }
                } else if (error.equals("1")) {
                    if (fragment.pullRefresh) {
                        fragment. pullRefresh = false;
                        fragment.swipeRefresh.setRefreshing(false);
                    } else if (fragment.loadingMore) {
                        fragment.loadingMore = false;
                        fragment.listView.onLoadMoreComplete();
                    }
                    fragment.showToast(message);
                }
            } catch (Exception e) {
                new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
                e.printStackTrace();

            }


        } else {
            if (fragment.pullRefresh) {
                fragment.pullRefresh = false;
                fragment.swipeRefresh.setRefreshing(false);
            } else if (fragment.loadingMore) {
                fragment.loadingMore = false;
                fragment.listView.onLoadMoreComplete();
            }
        }
        // This runs on every outcome, including parse failures.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
