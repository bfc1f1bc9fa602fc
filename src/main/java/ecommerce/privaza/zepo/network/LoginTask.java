/*
 * Posts the login credentials off the main thread and routes the reply to its LoginHandler.
 * doInBackground builds a JSON body from the handler's email and password, signs the path with
 * POST and sends it through HttpRequester. onPostExecute then picks the handler method by status
 * code.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class LoginTask extends AsyncTask {
    final LoginHandler owner;

    LoginTask(LoginHandler loginHandler) {
        owner = loginHandler;
    }

    /**
     * The cast holds because startLogin passes new String[0].
     */
    protected Object doInBackground(Object aobj[]) {
        return sendLoginRequest((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        handleResult((Badge) obj);
    }

    /**
     * Any exception while signing or sending is dropped and null is returned, which handleResult
     * treats as no reply.
     */
    protected Badge sendLoginRequest(String... convertView) {
        Badge badge = null;
        try {
            String urlNativeLogin = owner.utility.getURLNativeLogin();
            String method="POST";
            String body = "";
            try {
                JSONObject bodyJson = new JSONObject();
                bodyJson.put("email", owner.email);
                bodyJson.put("password", owner.password);
                body = bodyJson.toString();
            } catch (Exception exception) {
                new ErrorReporter(owner.context, exception, AppGlobals.settings.getAppName(), "", getClass()
                        .getSimpleName());
            }
            // Signed with the same method and relative path used for the request, so the header
            // matches it.
            String authorization=owner.utility.getAuthorization(method,urlNativeLogin);
            String url=owner.utility.getBaseUrl() + urlNativeLogin;
            HttpRequester httpRequester = HttpRequester.getInstance(owner.context);
            Log.d("appdebug", "Login Request");
            badge = httpRequester.sendRequest(url,
                    "application/json",method,
                    authorization, body);
        } catch (Exception exception) {
        }
        return badge;
    }

    protected void handleResult(Badge badge) {
        super.onPostExecute(badge);
        try {
            if (badge != null) {
                Log.d("appdebug", "Login response \n" + badge.getBody());
                int statusCode = badge.getStatusCode();
                // A status of 400 and above goes to handleLoginError; lower codes are parsed as a
                // login reply, where success depends on an id field.
                if (statusCode >= 400) {
                    owner.handleLoginError(badge.getBody());
                } else {
                    owner.handleLoginResponse(badge.getBody());
                }
            } else {
                // null makes handleLoginError fall back to zepo_login_fail.
                owner.handleLoginError(null);
            }
        } catch (Exception e) {
            owner.handleLoginError(badge.getBody());
        }
    }
}
