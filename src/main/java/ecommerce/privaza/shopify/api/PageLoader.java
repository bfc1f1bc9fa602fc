/*
 * Fetches the shop's content pages and replies to a Messenger under code 11. savePages keeps only
 * published pages, makes relative page urls absolute, and caches the result in preferences under
 * PAGE_RESPONSE. onSuccess returns that JSON text under TAG with REQUEST_STATUS true, or reports
 * failure when nothing could be saved.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class PageLoader extends BaseResponseHandler {

    private Messenger replyMessenger = null;
    private Context context = null;
    private Utility utility;

    public PageLoader(Messenger replyMessenger, Context context) {
        this.replyMessenger = replyMessenger;
        this.context = context;
        utility = Utility.getInstance(this.context);

    }

    public void sendRequest() {

        NetworkRequestSender sender = new NetworkRequestSender(this);
        sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        // The key and token are sent as basic auth and also appended, joined by a colon, to the
        // URL for id 20.
        sender.get(utility.getURL(20) + utility.getApp_api_key() + ":" + utility.getApp_token());
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (responseBody != null) {
            String response = new String(responseBody);
            Log.d("OnFailure", response);
        }
        // Any failure replies with code 11 and REQUEST_STATUS false.
        Message message = Message.obtain(null, 11);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", false);
        message.setData(data);
        try {
            replyMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {

            String response = new String(responseBody);
            // An empty body sends no message at all, so the receiver gets no code 11 reply in that
            // case.
            if (!TextUtils.isEmpty(response)) {
                Message message = Message.obtain(null, 11);
                Bundle data = new Bundle();
                String res = savePages(response);

                // A null or empty result from savePages is reported as failure. Otherwise the
                // stored JSON text travels back under TAG.
                if (!TextUtils.isEmpty(res)) {
                    data.putBoolean("REQUEST_STATUS", true);
                    data.putString("TAG", res);
                } else {
                    data.putBoolean("REQUEST_STATUS", false);
                }

                message.setData(data);
                replyMessenger.send(message);

            }
        } catch (Exception e) {
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
    }

    /**
     * Returns the JSON text of the published pages it stored, or null.
     */
    private String savePages(String result) {
        SharedPreferences detailedJSONResponse = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor detailedJSONResponseEditor = detailedJSONResponse.edit();

        try {
            JSONObject jsonObject = new JSONObject(result);

            if (jsonObject.has("pages")) {
                JSONArray JsonPages = jsonObject.getJSONArray("pages");
                JSONArray newPages;

                newPages = new JSONArray();

                for (int i = 0; i < JsonPages.length(); i++) {
                    // Only pages with a non-null published_at are kept.
                    if (!JsonPages.getJSONObject(i).isNull("published_at")) {
                        newPages.put(JsonPages.getJSONObject(i));
                    }

                    // relative page urls are made absolute against the shop url
                    if (JsonPages.getJSONObject(i).has("url")) {
                        if (!JsonPages.getJSONObject(i).isNull("url")) {
                            String pageUrl = JsonPages.getJSONObject(i).getString("url");
                            if (pageUrl.startsWith("/")) {
                                String fullUrl = utility.getShop_url() + pageUrl;
                                if (!fullUrl.contains("http")) {
                                    fullUrl = "http://" + fullUrl;
                                }

                                JsonPages.getJSONObject(i).put("url", fullUrl);
                            }
                        }
                    }

                }

                // The old value is removed and committed before the new one is written and
                // committed.
                detailedJSONResponseEditor.remove("PAGE_RESPONSE").commit();
                detailedJSONResponseEditor.putString("PAGE_RESPONSE", newPages.toString());
                detailedJSONResponseEditor.commit();

                return newPages.toString();


            }

        } catch (Exception e) {

            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();

        }
        // Reached when the response has no pages key or parsing failed.
        return null;
    }

}
