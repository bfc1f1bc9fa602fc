/*
 * Runs the review upload off the main thread: a blocking progress dialog is shown first,
 * uploadReview runs in the background, and the JSON reply is then handled on the main thread. An
 * "error" of "0" logs the success and shows a dialog whose OK closes the activity. An "error" of
 * "1" shows the server message as a toast.
 */
package privaza.android.review;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class SubmitReviewTask extends AsyncTask<String, String, String> {
    final AskNowActivity activity;

    SubmitReviewTask(AskNowActivity askNowActivity) {
        this.activity = askNowActivity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setMessage("Please wait...");
        // Style 0 is ProgressDialog.STYLE_SPINNER, and it cannot be cancelled, so the user waits
        // for the upload.
        this.activity.progressDialog.setProgressStyle(0);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.show();
    }

    @Override
    protected String doInBackground(String... args) {
        // uploadReview returns "" rather than null on failure.
        String response = this.activity.uploadReview();
        Log.i("", "Response of WriteAReviewAsyncTask" + response);
        return response;
    }

    @Override
    protected void onPostExecute(String responseFromWriteANewFeedbackPostRequest) {
        super.onPostExecute(responseFromWriteANewFeedbackPostRequest);
        this.activity.progressDialog.dismiss();
        // Only null returns early; an empty or non-JSON body throws in the parser and is reported
        // in the catch block.
        if (responseFromWriteANewFeedbackPostRequest == null) {
            return;
        }
        try {
            JSONObject jResponseObject = new JSONObject(responseFromWriteANewFeedbackPostRequest);
            String strErrorCode = jResponseObject.getString("error");
            String strErrorMessage = jResponseObject.getString("message");
            if (strErrorCode.equals("0")) {
                // Same analytics event as the submit click, but with value 1 to record success.
                this.activity.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), "review_" + this.activity.getResources().getString(StringIds.analyticstxt_submit_click), this.activity.featureDetails.getString("feature_name"), 1);
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this.activity);
                alertDialog.setTitle("" + this.activity.featureName);
                alertDialog.setCancelable(false);
                alertDialog.setMessage(strErrorMessage);
                alertDialog.setPositiveButton("Ok", new FinishDialogListener(this));
                alertDialog.create().show();
            } else if (strErrorCode.equals("1")) {
                this.activity.showToast(strErrorMessage);
            }
        } catch (Exception ex) {
            new ErrorReporter(this.activity, ex, this.activity.appId, this.activity.apiKey, this.activity.layoutId).execute();
            ex.printStackTrace();
        }
    }
}
