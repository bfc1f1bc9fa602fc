/*
 * Sends the fragment's collected answers to the server off the main thread and reports the
 * outcome. onPreExecute shows a non-cancelable progress dialog stored on the fragment.
 * doInBackground builds form parameters from the fragment's fields and posts them through its
 * session manager. The reply reaches handleResponse, which shows the server message on success and
 * then dismisses the dialog. The task reads submitData, locations and selectedLocationIndex
 * directly, so submit fills them before calling execute.
 */
package privaza.android.feedback;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;

class FeedbackSubmitTask extends AsyncTask {
    final FeedbackFragment owner;

    FeedbackSubmitTask(FeedbackFragment feedbackfragment)
    {
        super();
        owner = feedbackfragment;
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        // Bridges the raw AsyncTask signature; the cast holds because submit passes a String
        // array.
        return doInBackground((String[])params);
    }

    protected String doInBackground(String params[])
    {
        if (isCancelled()) {
            return null;
        }

        String s = null;
        // The endpoint is the saved base_url with "feedback" appended.
        String feedback_url = owner.baseUrlPrefs.getString("base_url", "") + "feedback";
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();

        paramList.add(new BasicNameValuePair("data_json", owner.submitData.toString()));

        paramList.add(new BasicNameValuePair("app_feature_id", owner.appFeatureId));

        // location_id is sent only when the index is in range; it is the same type value
        // selectLocation matches against.
        if (owner.locations.size() > owner.selectedLocationIndex) {
            paramList.add(new BasicNameValuePair("location_id", owner.locations.get(owner.selectedLocationIndex).getType()));
        }

        // Credentials are added only for forms that require login.
        if (owner.requiresLogin) {
            paramList.add(new BasicNameValuePair("user_id", Config.getUserId()));
            paramList.add(new BasicNameValuePair("access_token", Config.getAccessToken()));
        }

        // The post goes through the fragment's session manager with the app's api key and id.
        s = owner.sessionManager.executePost(feedback_url, paramList, owner.apiKey, owner.appId);
        Log.i("", "Response of Feedback :-" + s);

        return s;

    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResponse((String) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.progressDialog = new ProgressDialog(owner.activity);
        owner.progressDialog.setMessage("Please wait...");
        owner.progressDialog.setProgressStyle(0);
        owner.progressDialog.setCancelable(false);
        owner.progressDialog.show();
    }

    protected void handleResponse(String s) {
        // Called here because onPostExecute delegates to this method.
        super.onPostExecute(s);
        if (!TextUtils.isEmpty(s)) {
            String errorMessage = null;
            String message = null;
            try {
                // Both keys must exist: a missing message leaves message null after error was
                // read, and the failure is reported.
                errorMessage = (new JSONObject(s)).getString("error");
                message = (new JSONObject(s)).getString("message");
            } catch (Exception exception) {
                (new ErrorReporter(owner.activity, exception, owner.appId, owner.apiKey, owner.layoutId)).execute();
                exception.printStackTrace();
            }
            // Error code "0" means success and opens the message dialog; any other code shows
            // nothing.
            if ("0".equalsIgnoreCase(errorMessage)) {
                owner.showMessage(message);
            }
        }
        // Runs for empty replies too, so the dialog is closed whenever the reply reaches this
        // method.
        if (owner.progressDialog != null && owner.progressDialog.isShowing()) {
            owner.progressDialog.dismiss();
        }
    }
}
