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
    final TestimonialFragment task;

    SubmitTestimonialTask(TestimonialFragment context) {
        task = context;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.submitTestimonial(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        this.handleSubmitResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (task.progressDialog == null) {
            task.progressDialog = new ProgressDialog(task.activity);
        }
        task.progressDialog.setMessage("Please wait...");
        task.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        task.progressDialog.setCancelable(false);
        task.progressDialog.show();
    }

    protected String submitTestimonial(String... params) {
        String url = task.baseUrl + "testimonial";
        String output = "";

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("user_id", Config
                .getUserId()));
        nameValuePairs.add(new BasicNameValuePair("message", task.messageEditText.getText().toString().trim()));
        nameValuePairs.add(new BasicNameValuePair("access_token",
                Config.getAccessToken()));
        nameValuePairs.add(new BasicNameValuePair("email", Config
                .getUserEmail()));
        nameValuePairs.add(new BasicNameValuePair("app_feature_id", task.featureId));
        if (task.locations.size() > task.selectedLocation)
            nameValuePairs.add(new BasicNameValuePair("location_id", task.locations
                    .get(task.selectedLocation).getType()));

        output = task.sessionManager.executePost(url, nameValuePairs, task.apiKey, task.appId);
        Log.i("", "Response of Get Config" + output);

        return output;
    }

    protected void handleSubmitResponse(String result) {
        super.onPostExecute(result);
        task.progressDialog.dismiss();
        try {
            if (result != null) {
                if (task.networkManager.isConnected())
                    new LoadTestimonialListTask(
                            task).execute();
                else
                    task.showToast("Error: Please check Internet Connection!!!!");
                JSONObject object = new JSONObject(result);
                String err_status = object.getString("error");
                String msg = object.getString("message");
                task.messageEditText.setText("");

                task.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(),
                        "review_"
                                + task.getResources().getString(R.string.analyticstxt_submit_click),
                        task.featureDetails.getString("feature_name"), 1);
                AlertDialog.Builder builder = new AlertDialog.Builder(task.activity);
                builder.setTitle(task.featureName);
                builder.setCancelable(false);
                builder.setMessage(msg);
                builder.setPositiveButton("Ok", new DismissDialogListener(this));
                AlertDialog alert = builder.create();
                alert.show();

            }
        } catch (Exception e) {
            new ErrorReporter(task.activity, e, task.appId, task.apiKey, task.layoutId).execute();
            e.printStackTrace();
        }
    }

}
