/*
 * Click handler on SettingsActivity that opens EditProfileActivity, building the intent from the
 * application context and starting it from the activity.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

class OpenEditProfileListener implements View.OnClickListener {

	final SettingsActivity activity;

	OpenEditProfileListener(SettingsActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		Intent t = new Intent(activity.getApplicationContext(), EditProfileActivity.class);
		activity.startActivity(t);
	}
}
