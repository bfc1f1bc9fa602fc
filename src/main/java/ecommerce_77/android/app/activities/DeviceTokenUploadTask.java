/*
 * Background task that sends the device token and MAC id to the backend's register-device endpoint
 * and marks the token as sent when the server accepts it. uploadToken reads the base URL saved in
 * the BaseUrlPreference preferences, builds app id, platform, code version, API key and
 * install-source headers, and issues a form-encoded PUT through HttpRequester. The resulting Badge
 * goes to onPostExecute, which parses its JSON body and calls dataManager.setTokenSent(true) only
 * for HTTP 200 with error 0.
 */
package ecommerce_77.android.app.activities;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Badge;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

import org.json.JSONObject;

class DeviceTokenUploadTask extends AsyncTask {

	final SplashActivity activity;
	private String deviceToken = "";
	private String macId = "";
	private Badge response;

	public DeviceTokenUploadTask(SplashActivity activity, String token, String macId) {
		super();
		this.activity = activity;
		this.deviceToken = token;
		this.macId = macId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return uploadToken();
	}

	protected Badge uploadToken(String... params) {

		try {
			SharedPreferences baseUrlPreferences = activity.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
			String url = baseUrlPreferences.getString("base_url", "");
			// With no stored base URL nothing is sent and the task returns null, which
			// handleUploadResponse skips.
			if (!TextUtils.isEmpty(url)) {
				url = url + "register-device";
				String method = "PUT";
				ContentValues headers = new ContentValues();
				headers.put("App-Id", activity.appConfig.getAppId().toString());
				headers.put("Platform", "ANDROID");
				headers.put("Code-Version", AppGlobals.settings.nextNoteId());
				headers.put("Api-Key", activity.appConfig.getApiKey().toString());

				PackageManager pm = activity.getApplicationContext().getPackageManager();
				String installer = pm.getInstallerPackageName(activity.getApplicationContext().getPackageName());
				// getInstallerPackageName can return null; that case and any installer other than
				// the installed_from_google string are both tagged with source_testing.
				if (installer != null && installer.equals(activity.getApplicationContext().getResources().getString(R.string.installed_from_google))) {
					headers.put("Source", activity.getApplicationContext().getResources().getString(R.string.source_store));
				} else {
					headers.put("Source", activity.getApplicationContext().getResources().getString(R.string.source_testing));
				}

				response = HttpRequester.getInstance(activity).sendRequestWithValues(url, "application/x-www-form-urlencoded", method, "",
						"device_token=" + deviceToken + "&mac_id=" + macId, headers);
				return response;
			}
		} catch (Exception e) {
			new ErrorReporter(activity, e,
					activity.getResources().getString(R.string.app_id),
					activity.getResources().getString(R.string.api_key),
					"").execute();
		}

		return null;
	}

	protected void handleUploadResponse(Badge result) {
		super.onPostExecute(result);

		// Both a null result and an empty body leave the token status untouched.
		if (result != null) {
			try {
				if (!TextUtils.isEmpty(result.getBody())) {

					JSONObject response = new JSONObject(result.getBody());

					// getInt and getString throw JSONException when a key is missing, so a body
					// without error, message or status falls into the catch and setTokenSent is
					// not called.
					int error = response.getInt("error");
					response.getString("message");
					response.getInt("status");

					// Example: status 200 with error 1, or status 500 with error 0, both leave
					// setTokenSent uncalled.
					if (result.getStatusCode() == 200) {
						// Update the token status
						if (error == 0) {
							activity.dataManager.setTokenSent(true);
						}
					}
				}
			} catch (Exception e) {
				new ErrorReporter(activity, e,
						activity.getResources().getString(R.string.app_id),
						activity.getResources().getString(R.string.api_key),
						"").execute();
			}
		}
	}

	@Override
	protected void onPostExecute(Object o) {

		Badge response = (Badge) o;
		handleUploadResponse(response);
	}
}
