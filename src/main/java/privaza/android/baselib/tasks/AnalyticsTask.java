/*
 * Sends one user-click record to the server off the main thread. The constructor stores the page,
 * action, label and credentials, and gets HttpRequester and PlobalFunctions objects through their
 * getInstance methods. doInBackground builds form pairs and posts them to the stored base url plus
 * "log-user-click", then returns the raw response, which onPostExecute passes to handleResult. The
 * base url is read from the "BaseUrlPreference" store that BaseUrlTask writes, so the request only
 * goes to a full address once that task has stored one.
 */
package privaza.android.baselib.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.network.HttpRequester;

public class AnalyticsTask extends AsyncTask<String,Void,String>
{
    private String logTag = "AnalyticsAsyncTask";
    private HttpRequester httpClient;

    private String page;
    private String label;
    private String action;
    private String apiKey;
    private String appId;

    private PlobalFunctions deviceInfo;

    private Context context;

    public AnalyticsTask(Context context,String page,String action,String label,String apiKey,String appId) {
        this.context = context;
        this.label = label;
        this.action = action;
        httpClient  = HttpRequester.getInstance(context);
        this.page = page;
        deviceInfo = PlobalFunctions.getInstance(context);
        this.apiKey = apiKey;
        this.appId = appId;
    }

    @Override
    protected String doInBackground(String... params) {
        // The execute arguments are passed through, but sendClickLog never reads them.
        return sendClickLog(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    protected String sendClickLog(String... params){
        //Get the baseurl
        SharedPreferences settings = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
        String base_url = settings.getString("base_url", "");
        // With no stored base url, the default empty string leaves only the relative path
        // "log-user-click".
        String sendLogUrl = base_url+"log-user-click";

        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("platform", "android"));
        // String.valueOf turns a null page into the text "null"; label and action are added
        // exactly as given.
        requestParams.add(new BasicNameValuePair("page", String.valueOf(page)));
        requestParams.add(new BasicNameValuePair("label", label));
        requestParams.add(new BasicNameValuePair("action", action));
        // TextUtils.isEmpty treats null and "" alike, so a user without an id is sent as "0".
        if (!TextUtils.isEmpty(Config.getUserId())){
            requestParams.add(new BasicNameValuePair("user_id", Config.getUserId()));
        } else {
            requestParams.add(new BasicNameValuePair("user_id", "0"));
        }
        requestParams.add(new BasicNameValuePair("mac_id", deviceInfo.getMacId()));
        String response = httpClient.executePost(sendLogUrl, requestParams, apiKey, this.appId);
        Log.i(logTag, "Analytics Response for call :-"+response);
        return response;
    }

    /**
     * Only AsyncTask's default onPostExecute runs here, so apart from the log line in sendClickLog
     * the response is dropped.
     */
    protected void handleResult(String response) {
        super.onPostExecute(response);
    }
}
