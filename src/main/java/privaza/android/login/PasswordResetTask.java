/*
 * Posts one email address to the base URL plus "password-reset" off the UI thread and shows the
 * server's message. The key, app id and email are passed in rather than read from the activity.
 * The request client, base URL and progress dialog field come from Login1Activity. The dialog and
 * toasts use the given context.
 */
package privaza.android.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Asks the content server to send a password reset to the email of the forgot password form,
 * and shows its answer.
 */
class PasswordResetTask extends AsyncTask {

    final Context context;
    final Login1Activity activity;
    final String apiKey, appId, email;

    PasswordResetTask(Context context, Login1Activity activity, String apiKey, String appId, String email) {
        this.context = context;
        this.activity = activity;
        this.apiKey = apiKey;
        this.appId = appId;
        this.email = email;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Replaces whatever dialog the activity held, so that the same field now tracks this
        // task's spinner.
        activity.progressDialog = new ProgressDialog(context);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("email", email));
        String text = activity.httpRequester.executePost(activity.baseUrl + "password-reset", nameValuePairs, apiKey, appId);
        Log.i("", "Response of PasswordResetTask" + text);
        return text;
    }

    @Override
    protected void onPostExecute(Object result) {
        String text = (String) result;
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // An empty reply means no connection, and no message is parsed.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, "Please check internet connection!!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The message is shown whatever the error field says, so success and failure differ
            // only in their text.
            Toast.makeText(context, new JSONObject(text).getString("message"), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Unparseable replies are reported with the login text as the last argument.
            new ErrorReporter(context, e, appId, apiKey, context.getResources().getString(StringIds.txt_login)).execute();
            e.printStackTrace();
        }
    }
}
