/*
 * Opens the feature linked to a tapped notification. Without login credentials it starts the login
 * screen with request code 10, which NotificationFragment.onActivityResult handles. Otherwise it
 * reads that feature's JSON from the app config by the item's app feature id, adds the item's
 * trigger_id and passes the result to the host through onJson. Any exception is reported through
 * ErrorReporter.
 */
package privaza.android.notification;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.login.Login1Activity;

class NotificationItemClickListener implements AdapterView.OnItemClickListener
{

    final NotificationFragment fragment;

    NotificationItemClickListener(NotificationFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Positions beyond the held list are ignored.
            if (fragment.notifications.size() > position) {
                if (TextUtils.isEmpty(Config.getAccessToken()) || TextUtils.isEmpty(Config.getUserId())) {
                    Intent intent = new Intent(fragment.activity, Login1Activity.class);
                    intent.putExtra("app_id", fragment.appId);
                    intent.putExtra("api_key", fragment.apiKey);
                    fragment.startActivityForResult(intent, 10);
                } else {
                    String url = fragment.appConfig.getFeatureJson(fragment.notifications.get(position).getAppFeatureId());

                    // If no config is stored for that feature, the tap does nothing.
                    if (!TextUtils.isEmpty(url)) {
                        JSONObject json = new JSONObject(url);
                        json.put("trigger_id", fragment.notifications.get(position).getTriggerId());
                        fragment.host.onJson(json);
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
            e.printStackTrace();
        }
    }
}
