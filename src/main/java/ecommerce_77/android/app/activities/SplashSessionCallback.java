/*
 * Task listener on the splash screen that continues startup once a session task finishes. On a
 * result it starts the app only when a base URL is known and the isServiceBound flag is still
 * false, and shows the base-URL failure dialog when no URL is available.
 */
package ecommerce_77.android.app.activities;

import android.text.TextUtils;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart.AppDispatcher;
import privaza.android.baselib.listener.TaskListener;
import privaza.android.baselib.tasks.ErrorReporter;

class SplashSessionCallback implements TaskListener {

	final SplashActivity activity;

	SplashSessionCallback(SplashActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResult(Object o) {

		try {
			if (!activity.isServiceBound) {
				if (!TextUtils.isEmpty(AppDispatcher.getInstance(activity).getBaseUrl())) {
					activity.initApp();
					activity.sendAppDetails();
					// Setting the flag after both calls makes any repeated result skip startup.
					activity.isServiceBound = true;
				} else {
					activity.showBaseUrlFailureDialog();
				}
			}
		} catch (Exception e) {
			new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
					activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onError(Object o) {

		try {

			final AppDispatcher dispatcher = AppDispatcher.getInstance(activity);
			if (!activity.isServiceBound) {
				// On error the dialog appears only if no base URL is stored; with a URL nothing
				// happens here.
				if (TextUtils.isEmpty(dispatcher.getBaseUrl())) {
					activity.showBaseUrlFailureDialog();
				}
			}
		} catch (Exception e1) {
			new ErrorReporter(activity, e1, activity.getResources().getString(R.string.app_id),
					activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
		}
	}
}
