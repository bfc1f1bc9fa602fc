/*
 * Runs one signed JSON POST for a ProductListHandler off the main thread, then routes the outcome
 * back to that handler. fetch signs the relative path with the owner's utility and sends the
 * stored body through HttpRequester, returning the Badge reply or null on an exception.
 * handleResult runs on the main thread after the request. A 408 status goes to sendError with a
 * fixed message, and any other status of 400 or more, or a null result, goes to sendError with its
 * default message. Everything else goes to handleResponse.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;

class ProductRequestTask extends AsyncTask<String, Void, Badge> {
    final ProductListHandler owner;
    String url, path;
    String body;

    public ProductRequestTask(ProductListHandler owner , String url,
                              String path , String body) {
        this.owner = owner;
        this.url = url;
        this.path = path;
        this.body = body;
    }

    @Override
    protected Badge doInBackground(String... params) {
        // execute is called without arguments, so the params are unused and fetch works from the
        // fields.
        return fetch(params);
    }

    @Override
    protected void onPostExecute(Badge body) {
        handleResult(body);
    }

    protected Badge fetch(String... params) {
        try {
            // The signature covers only the relative path, matching how the GET handlers sign
            // theirs.
            String authorization = owner.utility.getAuthorization("POST", path);
            Badge badge = HttpRequester.getInstance(
                    owner.context).sendRequest(url, "application/json", "POST",
                    authorization, body);
            return badge;
        } catch (Exception e) {
            new ErrorReporter(owner.context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
        }
        // A null result is reported as a generic error by handleResult.
        return null;
    }

    protected void handleResult(Badge result) {
        super.onPostExecute(result);
        try {
            if (result != null) {
                Log.d("appdebug", "Products response \n"
                        + result.getBody());

                // 408 must be tested before the general 400-and-above check, or it would get the
                // default message.
                if (result.getStatusCode() == 408) {
                    // time out
                    owner.sendError("Unable to load Products.");
                } else if (result.getStatusCode() >= 400) { // error
                    owner.sendError("");
                } else { // success
                    owner.handleResponse(result.getBody());
                }
            } else { // error
                owner.sendError("");
            }
        } catch (Exception e1) {
            new ErrorReporter(owner.context, e1, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
        }

    }
}
