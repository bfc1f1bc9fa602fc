/*
 * Asks a configuration endpoint for this app's base url and saves it for the other tasks.
 * onPreExecute notifies the optional listener; doInBackground sends a GET with the app id, api
 * version, platform and environment. handleResult parses the JSON reply and, on success, commits
 * the url under "base_url" in "BaseUrlPreference" and calls onResult. Every other outcome ends in
 * onError. AnalyticsTask and ErrorReporter build their request addresses from this stored value.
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
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.listener.TaskListener;
import privaza.android.baselib.network.HttpRequester;

public class BaseUrlTask extends AsyncTask<String,Void,String>
{
    private String logTag = "BaseUrlAsyncTask";
    private HttpRequester httpClient;

    private String appId;
    private Context context;
    private TaskListener listener;
    private String apiVersion;

    /**
     * Without a listener, onStart, onResult and onError are all skipped, and the url is only
     * stored.
     */
    public BaseUrlTask(Context context, String appId, String apiVersion) {
        this.context = context;
        this.appId = appId;
        this.apiVersion = apiVersion;
        this.httpClient = HttpRequester.getInstance(context);
    }

    public BaseUrlTask(Context context, String appId, String apiVersion, TaskListener listener) {
    	this(context, appId, apiVersion);
    	this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (listener != null) listener.onStart();
    }

    @Override
    protected String doInBackground(String... params) {
        return fetchBaseUrl(params);
    }

    @Override
    protected void onPostExecute(String s) {
        handleResult(s);
    }

    protected String fetchBaseUrl(String... params){
        // The "config.url" system property, when set, replaces the built-in endpoint.
        String fetchUrl = System.getProperty("config.url", "https://config.example/api/getBaseUrl.php");

        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new BasicNameValuePair("app_id", this.appId));
        requestParams.add(new BasicNameValuePair("api_version", this.apiVersion));
        requestParams.add(new BasicNameValuePair("platform", "ANDROID"));
        requestParams.add(new BasicNameValuePair("app_env", "LIVE"));
        Log.d(this.logTag, "Request Parameter for GetBaseUrl " + fetchUrl + " app_id- " + this.appId + " api_version :-" + this.apiVersion);
        // An empty string is passed as the api key; only the app id identifies the caller here.
        String response = this.httpClient.executeGet(fetchUrl, requestParams, "", this.appId);
        Log.i(this.logTag, "Response of GetBaseUrl" + response);
        return response;
    }

    protected void handleResult(String response) {
        super.onPostExecute(response);

        boolean error = true;

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject result = new JSONObject(response);
                int err = result.getInt("error");

                //In case of no error
                if (err == 0) {
                    String baseUrl = result.getString("url");
                    if (!TextUtils.isEmpty(baseUrl)) {
                        error = false;
                        SharedPreferences settings = this.context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);

                        //Set the base url in shared preference for later use
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("base_url", baseUrl);
                        // commit writes synchronously, so the value can be read before onResult
                        // runs. It is joined directly to paths such as "log-user-click" with no
                        // separator added.
                        editor.commit();

                        if (this.listener != null) this.listener.onResult(null);
                    }
                }

            }
            catch (JSONException exception) {
                exception.printStackTrace();
            }
        }

        // At most one of onResult and onError fires per run, because error is cleared before
        // onResult is called.
        if (error) {
        	if (this.listener != null) this.listener.onError(null);
        }
    }
}
