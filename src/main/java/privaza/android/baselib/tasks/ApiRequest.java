/*
 * Posts a JSON body to one url with a fixed set of headers, and acts as its own response handler.
 * The constructor stores the arguments and calls setUsePoolThread(true). send() builds a
 * NetworkRequestSender bound to this object, adds the five headers and posts the body. Any
 * exception thrown while doing this is reported through a new ErrorReporter.
 */
package privaza.android.baselib.tasks;

import android.content.Context;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;

//Instances of this class send a JSON body to the given url
public class ApiRequest extends BaseResponseHandler {

    private Context context;
    private final String url;
    private final JSONObject body;
    private String apiKey;
    private String appId;

    public ApiRequest(Context context, String url, JSONObject body, String apiKey, String appId) {
        this.context = context;
        this.url = url;
        this.body = body;
        this.apiKey = apiKey;
        this.appId = appId;
        setUsePoolThread(true);
    }

    public void send() {
        try {
            NetworkRequestSender sender = new NetworkRequestSender(this);
            sender.addHeader("Api-Key", apiKey);
            sender.addHeader("App-Id", appId);
            sender.addHeader("Platform", "ANDROID");
            sender.addHeader("Content-Type", "application/json");
            sender.addHeader("Accept-Charset","utf8");
            sender.postJson(url, body, context);
        } catch (Exception e) {
            // ErrorReporter sends its report from its own constructor, so execute() here only runs
            // that task's empty background step.
            new ErrorReporter(context, e, AppGlobals.settings.getDeveloper(), "", this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * Both callbacks are empty, so the status and body of the reply are ignored.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

    }
}
