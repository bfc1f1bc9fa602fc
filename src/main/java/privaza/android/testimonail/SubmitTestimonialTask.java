/*
 * Posts the testimonial typed in a TestimonialFragment to the server's testimonial endpoint on a
 * background thread and reports the outcome on the UI thread. Before the request runs, a blocking
 * progress dialog is shown on the fragment. The request body is built from the stored user
 * session, the fragment's message field and its selected location. After the response arrives, the
 * fragment's testimonial list is reloaded, the server's message is shown in an alert, and any
 * failure while reading the reply is passed to ErrorReporter.
 */
package privaza.android.testimonail;

import ecommerce_77.android.app.R;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import privaza.android.baselib.model.Config;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;

class SubmitTestimonialTask extends AsyncTask {
    final TestimonialFragment fragment;

    SubmitTestimonialTask(TestimonialFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Object[] from execute() is copied into a String[] so the typed submit method can
        // take it.
        return this.submitTestimonial(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleSubmitResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // An existing dialog on the fragment is reused, so repeated submits share one instance.
        if (fragment.progressDialog == null) {
            fragment.progressDialog = new ProgressDialog(fragment.activity);
        }
        fragment.progressDialog.setMessage("Please wait...");
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so the user cannot get past it until handleSubmitResponse dismisses it.
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }

    protected String submitTestimonial(String... params) {
        String url = fragment.baseUrl + "testimonial";
        String output = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_id", Config
                .getUserId()));
        nameValuePairs.add(new BasicNameValuePair("message", fragment.messageEditText.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("access_token",
                Config.getAccessToken()));
        nameValuePairs.add(new BasicNameValuePair("email", Config
                .getUserEmail()));
        nameValuePairs.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));
        // location_id is sent only when the selected index is inside the list. For example, with 3
        // locations, index 2 is sent but index 3 is left out.
        if (fragment.locations.size() > fragment.selectedLocation)
            nameValuePairs.add(new BasicNameValuePair("location_id", fragment.locations
                    .get(fragment.selectedLocation).getType()));

        // Runs on the worker thread, and the returned text goes to onPostExecute on the UI thread.
        output = fragment.sessionManager.executePost(url, nameValuePairs, fragment.apiKey, fragment.appId);
        Log.i("", "Response of Get Config" + output);

        return output;
    }

    protected void handleSubmitResponse(String result) {
        super.onPostExecute(result);
        fragment.progressDialog.dismiss();
        try {
            // A null result only dismisses the progress dialog; no alert, reload or error report
            // follows.
            if (result != null) {
                // The list reload starts before the reply is parsed, whether or not the submit
                // succeeded.
                if (fragment.networkManager.isConnected())
                    new LoadTestimonialListTask(
                            fragment).execute();
                else
                    fragment.showToast("Error: Please check Internet Connection!!!!");
                JSONObject object = new JSONObject(result);
                // getString throws if "error" or "message" is missing, which sends control to the
                // catch block below.
                String err_status = object.getString("error");
                String msg = object.getString("message");
                // An "error" value of "0" means success, which clears the input and records an
                // analytics event with value 1.
                if (err_status.equals("0")) {
                    fragment.messageEditText.setText("");

                    fragment.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(),
                            "review_"
                                    + fragment.getResources().getString(R.string.analyticstxt_submit_click),
                            fragment.featureDetails.getString("feature_name"), 1);
                }
                // Shown on success and on server-reported errors alike, carrying the server's
                // message.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
                builder.setTitle(fragment.featureName);
                builder.setCancelable(false);
                builder.setMessage(msg);
                builder.setPositiveButton("Ok", new DismissDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();

            }
        } catch (Exception e) {
            new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
            e.printStackTrace();
        }
    }

}
