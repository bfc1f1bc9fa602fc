/*
 * Click handler that opens a chooser to share plain text made of the fragment's shareAppText, a
 * blank line and a link. It then sends a one-time share analytics event, guarded by the isAppShare
 * flag in the package-named private preferences.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.view.View.OnClickListener;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class ShareAppClickListener implements OnClickListener {
	final MoreFragment fragment;
	
	ShareAppClickListener(MoreFragment fragment)  {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		// The deep link host is used when global settings exist and enable deep links; otherwise
		// the link is the store base URL plus the package name.
		if (AppGlobals.settings != null && AppGlobals.settings.isDeepLinkEnabled())
			sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.shareAppText + "\n\n" + fragment.getString(R.string.deep_link_host));
		else
			sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.shareAppText + "\n\n" + fragment.getString(R.string.play_store_base_url) + fragment.getActivity().getPackageName());
		// The chooser starts before the flag check, so sharing works whether or not the event is
		// sent.
		fragment.startActivity(Intent.createChooser(sendIntent, "Share with"));
		SharedPreferences prefs = fragment.getActivity().getSharedPreferences(
				fragment.getActivity().getPackageName(), Context.MODE_PRIVATE);
	
		// The flag is set only after the event call returns. Any exception in the try goes to
		// ErrorReporter and leaves the flag false, so a later click retries.
		if (!prefs.getBoolean("isAppShare", false)) {
			try {
				fragment.appConfig.sendEventWithAction(fragment
						.getString(R.string.platform_engagement), fragment
						.getString(R.string.action_app_shared), AppGlobals.settings.getAnalyticsLabel(),
						1L, "app_shared_init_click");
			
				Editor prefsEditor = prefs.edit();
				prefsEditor.putBoolean("isAppShare", true);
				prefsEditor.commit();

			} catch (Exception e) {
				new ErrorReporter(fragment.activity, e, fragment
						.getResources().getString(R.string.app_id), fragment
						.getResources().getString(R.string.api_key), getClass().getSimpleName())
						.execute();
			}
		}
	}
}
