package privaza.android.baselib.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Forwards each GCM intent to the app's service while holding a wake lock. The service must call
 * completeWakefulIntent to release it.
 */
public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Explicitly specify that the app's GCMIntentService will handle the intent.
        ComponentName comp = new ComponentName(context.getPackageName(),
                getServiceClassName(context));
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Marks the ordered broadcast as handled.
        setResultCode(Activity.RESULT_OK);
    }

    /**
     * Resolved from the host app's package, e.g. "com.example.app" gives
     * "com.example.app.background.GCMIntentService".
     */
    static final String getServiceClassName(Context context) {
        return context.getPackageName()+".background.GCMIntentService";
    }

}
