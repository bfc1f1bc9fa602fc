/*
 * Dialog button handler that closes SplashActivity when clicked, whichever button index it is
 * attached to.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class DialogExitListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	DialogExitListener(SplashActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {

		activity.finish();
	}
}
