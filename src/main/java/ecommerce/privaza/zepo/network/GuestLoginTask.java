/*
 * Sends the guest login POST off the main thread and passes the reply back to its
 * GuestLoginHandler. doInBackground builds a JSON body with userType 1 and the email, signs the
 * path and posts it through HttpRequester. onPostExecute then routes the Badge to the handler by
 * status code.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class GuestLoginTask extends AsyncTask {
    /**
     * The handler supplies the context, Utility and entries, and receives the routed result.
     */
    final GuestLoginHandler owner;

    GuestLoginTask(GuestLoginHandler guestLoginHandler) {
        owner = guestLoginHandler;
    }

    /**
     * With a raw AsyncTask the params array is cast to String[]; the cast holds because
     * startGuestLogin passes new String[0].
     */
    protected Object doInBackground(Object aobj[]) {
        return sendGuestLoginRequest((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        handleResult((Badge) obj);
    }

    /**
     * Returns null when building or sending throws. If only the body fails to build, the request
     * is still sent with an empty body.
     */
    protected Badge sendGuestLoginRequest(String... convertView) {
        Badge result = null;
        try {
            String path = owner.utility.getURLNativeLogin();
            String emailId = "";
            String body = "";
            try {
                // Throws when entries is empty, which leaves both emailId and body empty.
                emailId = owner.entries.get(0).getHint();
                JSONObject object = new JSONObject();
                object.put("userType", "1");
                object.put("email", emailId);
                body = object.toString();
            } catch (Exception exception) {
                new ErrorReporter(owner.context, exception, AppGlobals.settings.getAppName(), "", getClass()
                        .getSimpleName());
            }
            String authorization=owner.utility.getAuthorization("POST", path);
            String url=owner.utility.getBaseUrl() + path;
            HttpRequester httpRequester = HttpRequester.getInstance(owner.context);
            Log.d("appdebug", "Guest Login Request");
            result = httpRequester.sendRequest(url,
                    "application/json", "POST",
                    authorization, body);
        } catch (Exception exception) {
            // The report itself is wrapped, so a failure inside ErrorReporter cannot escape the
            // background thread.
            try {
                new ErrorReporter(owner.context, exception, AppGlobals.settings.getAppName(), "",
                        getClass().getSimpleName());
            } catch (Exception exception1) {
            }
        }
        return result;
    }

    protected void handleResult(Badge badge) {
        super.onPostExecute(badge);
        try {
            if (badge != null) {
                Log.d("appdebug", "Guest Login response \n" + badge.getBody());
                int statusCode = badge.getStatusCode();
                // A status of 400 or above goes to the error path, which pulls a message from the
                // body; any lower status, including 3xx, is parsed as a login reply.
                if (statusCode >= 400) {
                    owner.handleGuestLoginError(badge.getBody());
                } else {
                    owner.handleGuestLoginResponse(badge.getBody());

                }
            } else {
                // No Badge means no reply came back; the empty string makes the handler fall back
                // to its resource message.
                owner.handleGuestLoginError("");
            }
        } catch (Exception e) {
            owner.handleGuestLoginError(badge.getBody());
        }

    }
}
