/*
 * Click handler that opens the app's store page, built from the play_store_base_url string plus
 * the package name, then sends a one-time rate analytics event. The boolean isAppRate, kept in the
 * private preferences named after the package, records that the event was sent, so later clicks
 * skip it.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class RateAppClickListener implements OnClickListener {
	final MoreFragment fragment;

	RateAppClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fragment
				.getString(R.string.play_store_base_url)
				+ fragment.getActivity().getPackageName()));
		// The store page opens on every click; only the analytics step below depends on the flag.
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(
				R.anim.shopify_right_in, R.anim.shopify_left_out);
		SharedPreferences prefs = fragment
				.getActivity().getSharedPreferences(
						fragment.getActivity().getPackageName(),
						Context.MODE_PRIVATE);
		// The flag is written only after sendEventWithAction returns. If anything in the try
		// throws, the error goes to ErrorReporter and the flag stays false, so the next click
		// tries again.
		if (!prefs.getBoolean("isAppRate", false)) {
			try {
				fragment.appConfig.sendEventWithAction(
						fragment.getString(R.string.platform_engagement),
						fragment.getString(R.string.action_app_rate),
						AppGlobals.settings.getAnalyticsLabel(), 1L,
						"rate_app_init_click");
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean("isAppRate", true);
				prefsEditor.commit();
			} catch (Exception e) {
				new ErrorReporter(fragment.activity, e, fragment
						.getResources().getString(R.string.app_id),
						fragment.getResources().getString(R.string.api_key),
						getClass().getSimpleName()).execute();
			}
		}
	}
}
