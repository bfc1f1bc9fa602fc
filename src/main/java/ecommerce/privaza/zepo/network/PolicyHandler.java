/*
 * Fetches the store's page list and keeps only pages that are enabled and have content. The kept
 * pages are stored as JSON in shared preferences, and the result is reported to a Messenger under
 * a fixed what code. requestPolicies sends a signed GET; onSuccess passes the body to
 * savePolicies, which filters the pages, renames two keys and saves the text under the policy
 * resource key. The saved string is also sent as TAG with REQUEST_STATUS true. A missing pages
 * array or a parse error gives REQUEST_STATUS false, and a network failure does the same.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;

public class PolicyHandler  extends BaseResponseHandler {
	private Messenger messenger = null;
	private Context context = null;
	private Utility utility;

	public PolicyHandler(Messenger messenger, Context context) {
		this.messenger = messenger;
		this.context = context;
		utility = Utility.getInstance(context);
	}

	public void requestPolicies() {
		NetworkRequestSender httpRequester = new NetworkRequestSender(this);
		String path = utility.getPagesList();
		// The signature covers only the relative path, before the base URL is prepended.
		String authorization = utility.getAuthorization("GET", path);
		httpRequester.setAuthorization(authorization);
		httpRequester.get(utility.getBaseUrl() + path);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		if(responseBody != null){
			// The error body is only logged; the Message that follows carries no detail beyond the
			// false status.
			Log.d("OnFailure", new String(responseBody));
		}
		Message msg = Message.obtain(null, 38);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		msg.setData(data);

		try {
			messenger.send(msg);
		} catch (RemoteException e) {
			new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", "PolicyHandler").execute();
		}

	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = new String(responseBody);
			Log.d("onSuccess", response);

			// An empty body sends no Message at all, so the receiver gets neither success nor
			// failure.
			if(!TextUtils.isEmpty(response)) {
				Message msg = Message.obtain(null, 38);
				Bundle data = new Bundle();

				String pages = savePolicies(response);
				// A pages array with no qualifying entries still yields "[]", which is not empty,
				// so status is true with an empty list.
				if(!TextUtils.isEmpty(pages)){
					data.putBoolean("REQUEST_STATUS", true);
					data.putString("TAG", pages);
				} else{
					data.putBoolean("REQUEST_STATUS", false);
				}

				msg.setData(data);
				messenger.send(msg);
			}

		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", "PolicyHandler").execute();
		}
	}


	private String savePolicies(String response) {
		String policies= null;
		// The preferences file is named after the app package, unlike other handlers that use a
		// fixed file name.
		SharedPreferences pref = context.getSharedPreferences((context.getPackageName()), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		try {
			JSONObject obj = new JSONObject(response);
			// Without a pages key nothing is saved and null is returned, which onSuccess reports
			// as a failure.
			if(obj.has("pages")) {
				JSONArray pages = obj.getJSONArray("pages");
				JSONArray list = new JSONArray();
				for(int i= 0 ; i < pages.length() ; i++){
					// A page is kept only if status is present, non-null and equal to enabled
					// ignoring case, and pageContent is present, non-null and non-empty.
					if(pages.getJSONObject(i).has("status") && !pages.getJSONObject(i).isNull("status") &&
							"enabled".equalsIgnoreCase(pages.getJSONObject(i).getString("status")) &&
							pages.getJSONObject(i).has("pageContent") && !pages.getJSONObject(i).isNull("pageContent") &&
							!TextUtils.isEmpty(pages.getJSONObject(i).getString("pageContent"))) {
						list.put(pages.getJSONObject(i));
					}
				}
				// This is a text replacement over the whole serialized array. For example,
				// {"pageName":"Terms","pageContent":"<p>x</p>"} becomes
				// {"title":"Terms","body_html":"<p>x</p>"}.
				policies = list.toString().replace("pageName", "title");
				policies = policies.replace("pageContent","body_html");

				// The old value is removed and committed first, then the new string is written and
				// committed, so readers never see a mix of old and new pages.
				editor.remove(context.getResources().getString(StringResourceIds.policy)).commit();
				editor.putString(context.getResources().getString(StringResourceIds.policy), policies);
				editor.commit();
			}
		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", "PolicyHandler").execute();
			// Any exception, including one after saving, makes the method return null so onSuccess
			// reports failure.
			policies = null;
		}
		return policies;
	}
}
