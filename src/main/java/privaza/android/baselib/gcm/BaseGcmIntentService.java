/*
 * Handles GCM push intents that GCMBroadcastReceiver starts as a wakeful service. onHandleIntent
 * reads the message type and acts only on regular "gcm" messages, and only while the
 * "notification" preference is on. For those it copies selected extras into a JSONObject and
 * passes it, with the "call" and "share" strings, to the subclass's handleNotification. Every
 * path, including ignored types and empty extras, ends with completeWakefulIntent, which releases
 * the wake lock taken when the receiver started the service.
 */
package privaza.android.baselib.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public abstract class BaseGcmIntentService extends IntentService {
    /**
     * Reloaded at the start of every onHandleIntent call from the private preferences file named
     * after the package.
     */
    private SharedPreferences preferences;

    /**
     * IntentService uses this name for its worker thread; intents are handled one at a time on
     * that thread.
     */
    public BaseGcmIntentService(){
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        com.google.android.gms.gcm.GoogleCloudMessaging gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(this);
        preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            // Only regular messages are handled; send errors and deleted-message notices are ignored.
            if ("send_error".equals(messageType)) {
            } else if ("deleted_messages".equals(messageType)) {
            } else if ("gcm".equals(messageType)) {
                // The default of true means messages are handled unless the app has stored false
                // under "notification".
                if(preferences.getBoolean("notification", true)){
                    // Optional keys are added only when the extra exists. "message" is always put,
                    // and org.json drops a key whose value is null, so a push without "message"
                    // yields an object without it.
                    JSONObject extraObject = new JSONObject();

                    // Any exception is swallowed, so the handler still runs with whatever keys
                    // were added before it.
                    try {

                        if (extras.containsKey("notification_id"))
                            extraObject.put("notification_id", extras.getString("notification_id"));

                        if (extras.containsKey("feature_id"))
                            extraObject.put("feature_id", extras.getString("feature_id"));

                        if (extras.containsKey("app_feature_id"))
                            extraObject.put("app_feature_id", extras.getString("app_feature_id"));

                        if (extras.containsKey("trigger_id"))
                            extraObject.put("trigger_id", extras.getString("trigger_id"));

                        if (extras.containsKey("title"))
                            extraObject.put("title", extras.getString("title"));

                        extraObject.put("message", extras.getString("message"));
                    } catch (Exception ex) {

                    }

                    // "share" and "call" fall back to an empty string when the extra is absent.
                    String share = "";
                    if (extras.containsKey("share"))
                        share = extras.getString("share");

                    String call = "";
                    if (extras.containsKey("call"))
                        call = extras.getString("call");

                    handleNotification(extraObject, call, share);

                    Log.i("GCMBaseIntentService", "Received: " + extras.toString());
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Runs on the IntentService worker thread while the wake lock is still held, so it may block;
     * the lock is released only after it returns.
     */
    protected abstract void handleNotification(JSONObject extraObject,String callNumber,String shareMessage);

}
