/*
 * Handles the CALL and SHARE button broadcasts that GCMIntentService attaches to its
 * notifications. onReceive matches notification_event ignoring case and passes notification_value
 * to makeCall or shareText. Any other event, or a missing value, does nothing. Activities are
 * started with FLAG_ACTIVITY_NEW_TASK because they are launched from a receiver context. Both a
 * share and a permitted call log analytics and then broadcast ACTION_CLOSE_SYSTEM_DIALOGS. The
 * context and helper are stored in fields on every receive so the private methods can use them.
 */
package ecommerce_77.android.app.background;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.tasks.ErrorReporter;

public class NotificationPlobalReciever extends BroadcastReceiver {
    private PlobalFunctions helper;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // This must be stored before makeCall or shareText runs, because both read this.context.
        this.context = context;
        helper = PlobalFunctions.getInstance(context);
        try {
            if (bundle != null) {
                    if (bundle.containsKey("notification_event")) {
                        // equalsIgnoreCase lets "call" or "Call" match as well as "CALL".
                        if (bundle.get("notification_event").toString().equalsIgnoreCase("CALL")) {
                            if (bundle.containsKey("notification_value")) {
                                makeCall(bundle.get("notification_value").toString());
                            }
                        } else if (bundle.get("notification_event").toString().equalsIgnoreCase("SHARE")) {
                            if (bundle.containsKey("notification_value")) {
                                shareText(bundle.get("notification_value").toString());
                            }
                        }
                    }
            }
        }catch(Exception e)
        {
            // An exception from any branch, such as a failed activity start, is reported here and
            // not thrown.
            new ErrorReporter(context,e, context.getResources().getString(R.string.app_id),context.getResources().getString(R.string.api_key),this.getClass().getSimpleName());

        }
    }

    /**
     * If CALL_PHONE has not been granted, this opens the app's own details settings screen instead
     * of dialing, and records no analytics.
     */
    private void makeCall(String number) {
        // Make call
        if (ContextCompat.checkSelfPermission(this.context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent();
            callIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            callIntent.addCategory(Intent.CATEGORY_DEFAULT);
            callIntent.setData(Uri.parse("package:" + this.context.getPackageName()));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            callIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            this.context.startActivity(callIntent);
        } else {

            // ACTION_CALL dials at once and does not show the dialer. With an empty number, no
            // tel: data is set on the intent.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            if (!TextUtils.isEmpty(number))
                callIntent.setData(Uri.parse("tel:" + number));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
            // The click is recorded twice: once through the helper's event tracker and once by
            // executing an AnalyticsTask with the same click label.
            helper.sendEventWithValue(AppGlobals.settings.getEventCategory(), this.context.getResources().getString(R.string.analyticstxt_call_click), this.context.getResources().getString(R.string.analyticstxt_push_notification), 1);
            AnalyticsTask task = new AnalyticsTask(this.context, this.context.getResources().getString(R.string.config_notification), this.context.getResources().getString(R.string.analyticstxt_call_click), this.context.getResources().getString(R.string.analyticstxt_success), this.context.getResources().getString(R.string.api_key), this.context.getResources().getString(R.string.app_id));
            task.execute();
            // This closes the notification shade so the started call screen can be seen.
            Intent collapseNotify = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(collapseNotify);
        }
    }

    /**
     * Empty text skips starting the share sheet, but the analytics and the shade collapse below
     * still run.
     */
    private void shareText(String share_message) {
        if(!TextUtils.isEmpty(share_message)) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, share_message);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
        helper.sendEventWithValue(AppGlobals.settings.getEventCategory(), this.context.getResources().getString(R.string.analyticstxt_share_click), this.context.getResources().getString(R.string.analyticstxt_push_notification), 1);
        AnalyticsTask task = new AnalyticsTask(this.context, this.context.getResources().getString(R.string.config_notification), this.context.getResources().getString(R.string.analyticstxt_share_click), this.context.getResources().getString(R.string.analyticstxt_success), this.context.getResources().getString(R.string.api_key), this.context.getResources().getString(R.string.app_id));
        task.execute();
        Intent collapseNotify = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(collapseNotify);
    }
}
