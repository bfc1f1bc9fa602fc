/*
 * Wraps one AsyncHttpClient tied to a single BaseResponseHandler. The constructor sets a 120 s
 * timeout. Headers added through addHeader, setBasicAuth or setAuthorization stay on the client
 * for every later request, so they must be set before get, postString or postJson. Those three
 * calls return at once, and results arrive at the handler.
 */
package privaza.android.baselib.network;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class NetworkRequestSender {
    private final String tag = "NetworkRequestSender";
    AsyncHttpClient client = null;
    BaseResponseHandler responseHandler = null;

    public NetworkRequestSender(BaseResponseHandler handler) {
        client = new AsyncHttpClient();
        client.setTimeout(120000);
        responseHandler = handler;
    }

    public void setTimeout(int timeout) {
        client.setTimeout(timeout);
    }

    public void get(String url) {
        Log.d("appdebug", "GET " + url);
        client.get(url, responseHandler);
    }

    /**
     * Sends jsonStr unchanged as UTF-8 application/json. If building the entity fails, the error
     * is printed, no request is sent and the handler is never called.
     */
    public void postString(Context context,String url, String jsonStr) {
        try {
            Log.d("appdebug", "POST " + url);
            StringEntity params = new StringEntity(jsonStr, "UTF-8");
            client.post(context, url,params,"application/json",responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void postJson(String url, JSONObject params, Context context) {
        Log.d("appdebug", "POST " + url);
        try {
            StringEntity entity = new StringEntity(params.toString(), "UTF-8");
            client.post(context, url, entity, "application/json", responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addHeader(String header, String value) {
        client.addHeader(header,value);
    }

    public void setBasicAuth(String key, String secret) {
        // The key and secret are joined with ":" and Base64-encoded without line breaks, which a
        // header cannot contain; key "k" and secret "s" give "Basic azpz".
        String basicAuth = "Basic " + Base64.encodeToString((key+":"+secret).getBytes(),Base64.NO_WRAP);
        client.addHeader("Authorization",basicAuth);
    }

    /**
     * The token is sent exactly as given, so it must already include its scheme.
     */
    public void setAuthorization(String token) {
        Log.d("appdebug", "Authorization header set");
        client.addHeader("Authorization", token);
    }
}
