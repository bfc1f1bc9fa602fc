/*
 * Builds a JSON report from the broadcast's extras, the app's name string, its version code and
 * the fixed labels ANDROID and UncaughtException. It posts the report, with the API key, to the
 * saved base URL followed by exception.
 */
package privaza.android.uncaughtexception;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ApiRequest;
import privaza.android.baselib.tasks.PlobalFunctions;

/**
 * Takes the report that ExceptionActivity broadcasts and sends it to the server's
 * exception call, as ErrorReporter does for caught exceptions.
 */
public class ExceptionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String baseUrl = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE).getString("base_url", "");
        // With no saved base URL this is just exception, which fails the http check, so nothing is
        // sent.
        String url = baseUrl + "exception";

        if (url.toLowerCase().contains("http")) {
            try {
                String appId = intent.getStringExtra("app_id");
                JSONObject error = new JSONObject();
                error.put("device_info", intent.getStringExtra("deviceInfo"));
                error.put("firmware", intent.getStringExtra("firmware"));
                error.put("cause_of_error", intent.getStringExtra("error"));
                error.put("app_name", context.getResources().getString(R.string.app_name));
                error.put("app_version", String.valueOf(PlobalFunctions.getInstance(context).getVersionCodeSafe()));
                error.put("platform", "ANDROID");
                error.put("type", "UncaughtException");
                error.put("app_id", appId);

                new ApiRequest(context, url, error, context.getResources().getString(R.string.api_key), appId).send();
            } catch (Exception e) {
                // A failure while building or sending the report is only printed, and the
                // broadcast ends without a retry.
                e.printStackTrace();
            }
        }
    }
}
