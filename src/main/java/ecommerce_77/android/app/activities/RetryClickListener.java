/*
 * Retry button handler on the splash screen: shows the progress bar again, then re-runs initApp
 * followed by sendAppDetails.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final SplashActivity activity;

	RetryClickListener(SplashActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.progressBar.setVisibility(View.VISIBLE);
		activity.initApp();
		activity.sendAppDetails();
	}
}
