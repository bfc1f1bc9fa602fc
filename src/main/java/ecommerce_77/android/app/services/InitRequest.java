/*
 * Sends the init GET request and relays its outcome to the caller's Messenger as message code 1.
 * sendInit adds key, app id, code version and platform headers. It adds a Source header chosen by
 * whether the installer package matches a string resource. It then builds a URL from the stored
 * base URL, an optional app code, the device registration id and a device id. The network sender
 * calls onSuccess or onFailure on this object, and each caught exception goes to an ErrorReporter
 * built from string resources and executed.
 */
package ecommerce_77.android.app.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import ecommerce_77.android.app.R;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.PlobalFunctions;

/**
 * Handles communication with Init web service
 *
 */
public class InitRequest extends BaseResponseHandler {

    /**
     * Optional parameter that has reference to the caller's messenger
     */
    private Messenger replyMessenger = null;

    /**
     * Optional parameter for representing the caller context
     */
    private Context context = null;

    /**
     * service configuration details
     */
    private JSONObject config;

    /**
     * App token details
     */
    private String appToken;

    /**
     * Constructor to pass config as necessary parameter
     */
    public InitRequest(Messenger replyMessenger, Context context, JSONObject settings) {
        this.config = settings;
        this.replyMessenger = replyMessenger;
        this.context = context;
    }

    /**
     * Constructor to get the appToken from the caller
     */
    public InitRequest(Messenger replyMessenger, Context context, JSONObject settings, String token) {
        this.config = settings;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.appToken = token;
    }

    /**
     * method to send init request
     */
    public void sendInit() {
        try {
            // create request object
            NetworkRequestSender requestSender = new NetworkRequestSender(this);

            // add headers
            requestSender.addHeader("Api-Key", config.getString("api_key"));
            requestSender.addHeader("App-Id", config.getString("app_id"));

            //code version
            requestSender.addHeader("Code-Version", AppGlobals.settings.getCodeVersion());

            // Platform
            requestSender.addHeader("Platform", "ANDROID");

            // Check app installation source
            String installer = this.context.getPackageManager().getInstallerPackageName(this.context.getPackageName());
            // A null installer package, or any installer other than the one in the resource, picks
            // the testing source value.
            if (installer != null
                    && installer.equals(this.context.getResources().getString(R.string.installed_from_google))) {
                requestSender.addHeader("Source", this.context.getResources().getString(R.string.source_store));
            } else {
                requestSender.addHeader("Source", this.context.getResources().getString(R.string.source_testing));
            }

            // make url
            PlobalFunctions fn = PlobalFunctions.getInstance(this.context);
            // Both ids go into the query string in either URL form.
            String regId = fn.getRegistrationId();
            String macId = fn.getMacId();
            String url = null;
            SharedPreferences preferences = this.context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
            String baseUrl = preferences.getString("base_url", "");
            // No base URL means no request and no reply. With base "B/", token "T" and ids "R" and
            // "M", the URL is "B/init?code=T&device_token=R&mac_id=M"; without a token the code
            // parameter is dropped.
            if (!TextUtils.isEmpty(baseUrl)) {
                if (!TextUtils.isEmpty(this.appToken))
                    url = baseUrl + "init?code=" + this.appToken
                            + "&device_token=" + regId
                            + "&mac_id=" + macId;
                else
                    url = baseUrl + "init"
                            + "?device_token=" + regId
                            + "&mac_id=" + macId;

                // request web service
                requestSender.get(url);
            }

        } catch (Exception e) {
            // Exceptions here, such as a missing config key, go to the reporter and are not sent
            // on, so the caller receives no message.
            new ErrorReporter(this.context, e, this.context.getResources().getString(R.string.app_id), this.context.getResources().getString(R.string.api_key), "").execute();
        }

    }

    // On Failure
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                          Throwable error) {
        try {
            // Unlike success, a failure always replies with code 1 and REQUEST_STATUS false,
            // whatever the body holds.
            Message msg = Message.obtain(null, 1);
            Bundle bundle = new Bundle();

            // A null body leaves RESPONSE unset, an empty body gets the fallback message resource,
            // and any other body is passed on as text.
            if (responseBody != null) {
                if(!TextUtils.isEmpty(new String(responseBody))) {
                    try {
                        String response = new String(responseBody);
                        Log.d("OnFailure", response);
                        bundle.putString("RESPONSE", response);
                    } catch (Exception e) {
                        new ErrorReporter(this.context, e, this.context.getResources().getString(R.string.app_id), this.context.getResources().getString(R.string.api_key), "").execute();
                    }
                }
                else{
                    bundle.putString("RESPONSE", this.context.getResources().getString(R.string.preview_fail_msg));
                }
            }

            bundle.putBoolean("REQUEST_STATUS", false);
            msg.setData(bundle);
            // Send errors, e.g. a null reply Messenger, reach the ErrorReporter in the outer
            // catch.
            this.replyMessenger.send(msg);

        } catch (Exception e) {
            new ErrorReporter(this.context, e, this.context.getResources().getString(R.string.app_id), this.context.getResources().getString(R.string.api_key), "").execute();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        try {
            // new String uses the platform default charset; a null body throws here and is
            // reported.
            String response = new String(responseBody);
            Log.d("InitResponse", response);

            // if valid response received, pass it to the caller
            if (!TextUtils.isEmpty(response)) {
                // Reached only for a non-empty body, so an empty success body sends the caller
                // nothing.
                Message msg = Message.obtain(null, 1);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("RESPONSE", response);
                msg.setData(bundle);
                this.replyMessenger.send(msg);
            }

        } catch (Exception e) {
            new ErrorReporter(this.context, e, this.context.getResources().getString(R.string.app_id), this.context.getResources().getString(R.string.api_key), "").execute();
        }

    }
}
