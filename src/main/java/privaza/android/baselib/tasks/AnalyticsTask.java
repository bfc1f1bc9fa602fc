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
        String sendLogUrl = base_url+"log-user-click";

        List<NameValuePair> requestParators = new ArrayList<>();
        requestParators.add(new BasicNameValuePair("platform", "android"));
        requestParators.add(new BasicNameValuePair("page", String.valueOf(page)));
        requestParators.add(new BasicNameValuePair("label", label));
        requestParators.add(new BasicNameValuePair("action", action));
        if (!TextUtils.isEmpty(Config.getUserId())){
            requestParators.add(new BasicNameValuePair("user_id", Config.getUserId()));
        } else {
            requestParators.add(new BasicNameValuePair("user_id", "0"));
        }
        requestParators.add(new BasicNameValuePair("mac_id", deviceInfo.getMacId()));
        String response = httpClient.executePost(sendLogUrl, requestParators, apiKey, this.appId);
        Log.i(logTag, "Analytics Response for call :-"+response);
        return response;
    }

    protected void handleResult(String response) {
        super.onPostExecute(response);
    }
}
