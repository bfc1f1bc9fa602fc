/*
 * Runs a login request off the UI thread for Login1Activity and applies the reply. onPreExecute
 * shows a blocking spinner. doInBackground posts the form's email and password to the base URL
 * plus "login" through post. onPostExecute dismisses the spinner and then either stores the
 * session and finishes the activity or shows the server's message. FacebookSignUpTask and
 * SignUpTask reuse this class and change only doInBackground.
 */
package privaza.android.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Logs the user in to the content server with the login form's email and password. On success
 * the session is saved (UserDetails) and Login1Activity finishes with result error = "0".
 */
class LoginTask extends AsyncTask {

    final Login1Activity activity;

    LoginTask(Login1Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is kept on the activity so that onPostExecute can dismiss it, and
        // PasswordResetTask uses the same field. The user cannot cancel it.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("email", activity.loginEmail));
        nameValuePairs.add(new BasicNameValuePair("password", activity.loginPassword));
        return post("login", nameValuePairs);
    }

    /**
     * Shared with the subclasses, which pass their own path and form values.
     */
    protected String post(String path, List<NameValuePair> nameValuePairs) {
        String text = activity.httpRequester.executePost(activity.baseUrl + path, nameValuePairs, activity.apiKey, activity.appId);
        Log.i("", "Response of " + path + " " + text);
        return text;
    }

    @Override
    protected void onPostExecute(Object result) {
        String text = (String) result;
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // An empty or null reply is treated as no connection.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(activity, "Please check internet connection!!!!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            if (json.getString("error").equals("0")) {
                // The session goes into Config before saveUserDetails. The activity finishes only
                // after both steps, with error "0" in its result intent.
                Config.setUserId(json.getString("user_id"));
                Config.setAccessToken(json.getString("access_token"));
                Config.setUserName(json.getString("name"));
                Config.setUserEmail(json.getString("email"));
                activity.deviceHelper.saveUserDetails();

                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("error", "0"));
                activity.finish();
            } else {
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // A reply missing any of the keys read above lands here; the login text is passed as
            // ErrorReporter's last argument.
            new ErrorReporter(activity, e, activity.appId, activity.apiKey, activity.getResources().getString(StringIds.txt_login)).execute();
            e.printStackTrace();
        }
    }
}
