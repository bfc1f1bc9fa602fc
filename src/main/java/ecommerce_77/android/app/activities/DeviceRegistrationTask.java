/*
 * Background task that registers the device with Google Cloud Messaging for SplashActivity.
 * doInBackground creates the GCM client on the activity if it is absent, registers with the gcm_id
 * sender string, then stores the returned registration id both on the activity and through its
 * dataManager. The result string describes success or the IOException message; onPostExecute
 * passes it to onRegistrationResult, which does nothing further.
 */
package ecommerce_77.android.app.activities;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;

import java.io.IOException;

class DeviceRegistrationTask extends AsyncTask {

	final SplashActivity activity;

	public DeviceRegistrationTask(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return registerDevice();
	}

	protected String registerDevice(String... params) {

		String msg = "";
		try {
			// The client is cached on the activity, so later runs reuse it instead of creating
			// another.
			if (activity.playServicesClient == null) {
				activity.playServicesClient = GoogleCloudMessaging.getInstance(activity.getApplicationContext());
			}
			String regid = activity.playServicesClient.register(activity.getResources().getString(R.string.gcm_id));
			activity.deviceToken = regid;
			Log.d("RegisterActivity", "registerInBackground - regId received");
			msg = "Device registered";

			// Persist the regID
			activity.dataManager.storeRegistrationId(regid);
		} catch (IOException ex) {
			// Only IOException is caught here; the error is reported and its message is still
			// returned to onPostExecute.
			msg = "Error :" + ex.getMessage();
			Log.d("RegisterActivity", "Error: " + msg);

			new ErrorReporter(activity, ex,
					activity.getResources().getString(R.string.app_id),
					activity.getResources().getString(R.string.api_key),
					"").execute();
		}
		Log.d("RegisterActivity", "AsyncTask completed: " + msg);
		return msg;
	}



	protected void onRegistrationResult(String msg) {
		super.onPostExecute(msg);

	}

	@Override
	protected void onPostExecute(Object o) {

		String msg = (String) o;
		onRegistrationResult(msg);
	}
}
