/*
 * Update button handler that opens the store listing for this app's own package name.
 */
package ecommerce_77.android.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ecommerce_77.android.app.R;

class UpdateButtonListener implements View.OnClickListener {

	final UpdateDialogShowListener parent;

	UpdateButtonListener(UpdateDialogShowListener parent) {

		this.parent = parent;
	}

	@Override
	public void onClick(View view) {

		final String appPackageName = parent.activity.getPackageName();
		try {
			parent.activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + appPackageName)));
		} catch (ActivityNotFoundException anfe) {
			parent.activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(parent.activity.getString(R.string.play_store_base_url)
							+ appPackageName)));
		}
	}
}
