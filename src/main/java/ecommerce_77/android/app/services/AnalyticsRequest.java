/*
 * Sends a GET to the analytics endpoint and reports the result to a caller's Messenger.
 * sendAnalytics adds key, app id, code version and platform headers and builds the URL from the
 * stored base URL. The network sender then calls onSuccess or onFailure on this same object, and
 * each puts the body in a Bundle sent as message code 41. A non-empty success body is also saved
 * in the preferences named after the app package before the reply is sent.
 */
package ecommerce_77.android.app.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;

public class AnalyticsRequest extends BaseResponseHandler {
	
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
     * Null when the three-argument constructor is used, which makes sendAnalytics pick the plain
     * analytics path.
     */
    private String appToken;

    /**
     * Constructor to pass config as necessary parameter
     */
    public AnalyticsRequest(Messenger replyMessenger, Context context, JSONObject settings) {
        this.config = settings;
        this.replyMessenger = replyMessenger;
        this.context = context;
    }

    /**
     * Constructor to get the appToken from the caller
     * 
     */
    public AnalyticsRequest(Messenger replyMessenger, Context context, JSONObject settings, String token) {
        this.config = settings;
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.appToken = token;
    }
    
    public void sendAnalytics() {
        try {
           
        	NetworkRequestSender requestSender = new NetworkRequestSender(this);
            
            // add headers
            requestSender.addHeader("Api-Key", config.getString("api_key"));
            // config.getString throws if api_key or app_id is missing, which leaves the method
            // before any request is sent.
            requestSender.addHeader("App-Id", config.getString("app_id"));
            
            //code version	            
            requestSender.addHeader("Code-Version", AppGlobals.settings.getCodeVersion());
            
            // Platform
            requestSender.addHeader("Platform", "ANDROID");
            
            // make url
            String url = null;
            // The base URL is read on every call, so a changed preference applies to the next
            // send.
            SharedPreferences preferences = this.context
                    .getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);

            String baseUrl = preferences
                    .getString("base_url", "");
            // An empty or absent base URL sends nothing and the caller gets no reply. Otherwise,
            // without a token, a base of "X/" gives "X/analytics".
            if (!TextUtils.isEmpty(baseUrl)) {
                if (!TextUtils.isEmpty(this.appToken))
                    url = baseUrl + "analytics?analytics_access_token=ANALYTICS_ACCESS_TOKEN";
                else
                    url = baseUrl + "analytics";
                
                // request web service
                requestSender.get(url);
            }

        } catch (Exception e) {
        }
        
    }
    
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {

        // return the error details
        if (responseBody != null) {
            // Only a non-null body produces a reply; a failure with no body leaves the caller
            // without any message.
            try {
                String response = new String(responseBody);
                Log.d("OnFailure", response);
                
                // Code 41 with REQUEST_STATUS false lets the receiver tell this apart from the
                // success reply, which uses the same code.
                Message msg = Message.obtain(null, 41);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", false);
                bundle.putString("RESPONSE", response);
                msg.setData(bundle);
                this.replyMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // A null body makes new String throw; the catch prints the error and no reply is sent.
        try {
            String response = new String(responseBody);
            Log.d("Analytics", response);

            // if valid response received, pass it to the caller
            if (!TextUtils.isEmpty(response)) {
                // send response/data to service callers
                Message msg = Message.obtain(null, 41);
                Bundle bundle = new Bundle();
                bundle.putBoolean("REQUEST_STATUS", true);
                bundle.putString("RESPONSE", response);
                // to persist response
                SharedPreferences pref = this.context
                        .getSharedPreferences(this.context.getPackageName(),
                                Context.MODE_PRIVATE);
                // commit writes synchronously, so the stored copy exists before the caller is
                // told.
                pref.edit().putString("GOOGLE_ANALYTICS_RESPONSE", response).commit();

                
                msg.setData(bundle);
                // Sending throws if no reply Messenger was given or its receiver is gone; the
                // catch prints the error.
                this.replyMessenger.send(msg);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
