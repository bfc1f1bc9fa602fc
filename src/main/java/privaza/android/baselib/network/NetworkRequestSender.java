package privaza.android.baselib.network;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.b.a.a.b_2;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class NetworkRequestSender {
    private final String tag = "NetworkRequestSender";
    b_2 client = null;
    BaseResponseHandler responseHandler = null;

    public NetworkRequestSender(BaseResponseHandler handler) {
        client = new b_2();
        client.a(120000);
        responseHandler = handler;
    }

    public void setTimeout(int timeout) {
        client.a(timeout);
    }

    public void get(String url) {
        Log.d("appdebug", "GET " + url);
        client.a(url, responseHandler);
    }

    public void postString(Context context,String url, String jsonStr) {
        try {
            Log.d("appdebug", "POST " + url);
            StringEntity params = new StringEntity(jsonStr);
            client.a(context,url,params,"application/json",responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void postJson(String url, JSONObject params, Context context) {
        Log.d("appdebug", "POST " + url);
        try {
            StringEntity entity = new StringEntity(params.toString());
            client.a(context, url, entity, "application/json", responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addHeader(String header, String value) {
        client.a(header,value);
    }

    public void setBasicAuth(String key, String secret) {
        String basicAuth = "Basic " + Base64.encodeToString((key+":"+secret).getBytes(),Base64.NO_WRAP);
        client.a("Authorization",basicAuth);
    }

    public void setAuthorization(String token) {
        Log.d("appdebug", "Authorization header set");
        client.a("Authorization", token);
    }
}
