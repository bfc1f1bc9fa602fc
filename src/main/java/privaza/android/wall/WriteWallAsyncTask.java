/*
 * Submits a new wall post for WallAskNowActivity behind a non-cancelable progress dialog. The
 * upload itself is the activity's uploadPost, run on the background thread, and the response is
 * parsed on the UI thread. On success it sends an analytics event and shows an alert whose Ok
 * button finishes the activity. An error code of "1" shows the server message as a toast.
 */
package privaza.android.wall;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class WriteWallAsyncTask extends AsyncTask{

    final WallAskNowActivity activity;

    WriteWallAsyncTask(WallAskNowActivity activity){
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return this.writeWall();
    }

    @Override
    protected void onPostExecute(Object result) {
        String json = (String)result;
        this.parseWriteResponse(json);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The dialog is stored on the activity so parseWriteResponse can dismiss it; because it is
        // non-cancelable, it blocks the screen until the response arrives.
        activity.progressDialog = new ProgressDialog(activity);
        // Show Progress Dialog
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.show();
    }

    /**
     * Runs the activity's request and returns the server response
     * @param params
     */
    protected String writeWall(String... params) {
        String text = activity.uploadPost();
        Log.i("", "Response of WriteAwallAsyncTask"
                + text);
        return text;

    }

    protected void parseWriteResponse(String text){

        super.onPostExecute(text);

        // Dismiss progress dialog
        activity.progressDialog.dismiss();

        // The dialog is dismissed before this check, so it closes even when no response came back.
        if (text != null) {
            try {
                JSONObject json = new JSONObject(text);
                // Success Tag
                String TAG_SUCCESS = "error";
                // Message Tag
                String TAG_MESSAGE = "message";
                String success = json.getString(TAG_SUCCESS);
                String message = json.getString(TAG_MESSAGE);

                if (success.equals("0")) {
                    // getString on featureDetails throws if "feature_name" is missing, which skips
                    // the alert and sends the exception to the error reporter.
                    activity.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(),"wall_"+ activity.getResources().getString(Strings.analyticstxt_submit_click), activity.featureDetails.getString("feature_name"), 1);

                    // Display the message in Alert Dialog
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle(""+ activity.featureName);
                    // Back presses and outside taps cannot close the alert, so the Ok button,
                    // which finishes the activity, is the only way out.
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(message);
                    alertDialogBuilder.setPositiveButton("Ok",new FinishActivityDialogListener(this)); // to set click listener on dialog button
                    AlertDialog alertDialog = alertDialogBuilder.create(); // Create alert Dialog from alert dialog builder
                    alertDialog.show();// display the alert dialog
                }else if (success.equals("1")){
                    // An error code other than "0" or "1" shows nothing.
                    activity.showToast(message);
                }

            } catch (Exception e) {
                new ErrorReporter(activity,e,activity.appId,activity.apiKey,activity.layoutId).execute();
                e.printStackTrace();

            }

        }
    }
}
