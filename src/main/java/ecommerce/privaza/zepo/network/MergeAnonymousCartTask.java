/*
 * Sends the cart merge request off the main thread and hands the reply to its
 * MergeAnonymousCartHandler. The PUT body pairs the current user id, as newStoreUserId, with the
 * stored resultCode; both are read from Utility. onPostExecute routes the reply by status code.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class MergeAnonymousCartTask extends AsyncTask {
    final MergeAnonymousCartHandler owner;

    MergeAnonymousCartTask(MergeAnonymousCartHandler mergeanonymousCartHandler) {
        owner = mergeanonymousCartHandler;
    }

    protected Object doInBackground(Object aobj[]) {
        return sendMergeRequest((String[]) aobj);
    }

    protected void onPostExecute(Object obj) {
        handleResult((Badge) obj);
    }

    /**
     * Returns null when anything throws while building or sending, which handleResult treats as no
     * reply.
     */
    protected Badge sendMergeRequest(String... params) {
        Badge badge = null;
        try {
            String path = owner.utility.getMergeAnynomousCart();
            String url = owner.utility.getBaseUrl()+ path;
            JSONObject object = new JSONObject();
            // If a put throws, the partly filled object is still sent.
            try {
                object.put("newStoreUserId", owner.utility.getUserID());
                object.put("resultCode", owner.utility.getResultCode());
            } catch (Exception e) {
            }

            // Signed as PUT with the same relative path used in the URL.
            String authorization = owner.utility.getAuthorization("PUT", path);

            HttpRequester httpRequester = HttpRequester.getInstance(owner.context);
            badge = httpRequester.sendRequest(url,
                    "application/json", "PUT",
                    authorization, object.toString());
        } catch (Exception exception) {
        }
        return badge;
    }

    protected void handleResult(Badge badge) {
        super.onPostExecute(badge);
        try {
            if (badge != null) {
                Log.d("appdebug", "MergeAnynomousCartAsyncHandler response \n"+badge.getBody());
                int statusCode = badge.getStatusCode();
                // A status of 400 or above only shows the failure toast; lower codes are parsed
                // for a cartId.
                if (statusCode >= 400) {
                    owner.showMergeFailure(badge.getBody());
                } else {
                    owner.handleMergeResponse(badge
                            .getBody());
                }
            } else {
                // When no reply came back, only the toast is shown and the receiver gets no
                // Message.
                owner.showMergeFailure("");
            }

        } catch (Exception e) {
            new ErrorReporter(owner.context, e, AppGlobals.settings.getAppName(), "",
                    getClass().getSimpleName());
        }
    }
}
