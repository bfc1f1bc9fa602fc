/*
 * Turns an incoming referrer extra into a deep link URL made of the configured deep link host, a
 * slash and the raw referrer. It stores that URL in the package-named shared preferences.
 * MainMenuTypeThree.handleDeepLink reads that key when its intent has no data, and clears it after
 * it opens a product or collection screen. An intent without a referrer extra only logs.
 */
package ecommerce_77.android.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class ReferrerListener extends BroadcastReceiver {

	private SharedPreferences preferences;

	@Override
	public void onReceive(Context context, Intent intent) {
		preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		String rawReferrerString = null;
		String storeURLInPref = "";
		if (intent != null) {
			rawReferrerString = intent.getStringExtra("referrer");
			if (rawReferrerString != null) {
				Log.i("Deeplinking",
						"Received the following intent " + rawReferrerString);
				storeURLInPref = context.getString(R.string.deep_link_host)
						+ "/"
						+ rawReferrerString;
				SharedPreferences.Editor edit = preferences.edit();
				edit.putString(context.getString(R.string.deeplink_referrer_url), storeURLInPref);
				edit.commit();
				Log.i("Deeplinking",
						"deeplink_referrer_url stored in shared pref "
								+ storeURLInPref);

			} else {
				Log.i("Deeplinking", "rawReferrerString == null ");

			}

		}
	}
}
