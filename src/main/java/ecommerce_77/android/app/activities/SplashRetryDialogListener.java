/*
 * Dialog button handler that re-runs the splash screen's fetchAppInit when clicked, regardless of
 * which button index it is on.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class SplashRetryDialogListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	SplashRetryDialogListener(SplashActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		activity.fetchAppInit();
	}
}
