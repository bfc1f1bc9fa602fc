/*
 * Runs in three steps. onPreExecute shows a non-cancelable spinner on the UI thread and stores it
 * in the fragment. doInBackground posts the form off the UI thread through the fragment's session
 * manager. onPostExecute closes that same dialog and reacts to the reply. All state, from the form
 * JSON to the ids and the chosen location, is read from the fragment's fields.
 */
package privaza.android.booking;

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

/**
 * Sends the filled reservation form (ReservationFragment.submitJson) to the content server's
 * "booking" and shows its answer.
 */
class SendReservationTask extends AsyncTask {

    final ReservationFragment fragment;

    SendReservationTask(ReservationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.progressDialog = new ProgressDialog(fragment.activity);
        fragment.progressDialog.setMessage("Please wait...");
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.show();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        String url = fragment.baseUrl + "booking";
        List<NameValuePair> prms = new ArrayList<>();
        prms.add(new BasicNameValuePair("data_json", fragment.submitJson.toString()));
        prms.add(new BasicNameValuePair("app_feature_id", fragment.appFeatureId));
        // Sends location_id only for an index inside the list; with 2 locations, a
        // selectedLocation of 2 adds none.
        if (fragment.locations.size() > fragment.selectedLocation) {
            prms.add(new BasicNameValuePair("location_id", fragment.locations.get(fragment.selectedLocation).getType()));
        }
        prms.add(new BasicNameValuePair("user_id", Config.getUserId()));
        prms.add(new BasicNameValuePair("access_token", Config.getAccessToken()));
        String response = fragment.sessionManager.executePost(url, prms, fragment.apiKey, fragment.appId);
        Log.i("", "Response of SendReservationTask" + response);
        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        String json = (String) result;
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
        // True for null as well as for an empty reply, so a failed request ends here with a toast.
        if (TextUtils.isEmpty(json)) {
            fragment.showToast("Please Check Your Internet.");
            return;
        }
        try {
            JSONObject jObj = new JSONObject(json);
            // An error of "0" counts as success and goes to showMessage; any other value shows the
            // server's message as a toast.
            if (jObj.getString("error").equals("0")) {
                fragment.showMessage(jObj.getString("message"));
            } else {
                fragment.showToast(jObj.getString("message"));
            }
        } catch (Exception e) {
            new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
            e.printStackTrace();
        }
    }
}
