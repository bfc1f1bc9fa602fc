/*
 * Click handler that strips dashes from the activity's contact number and places the call, asking
 * for CALL_PHONE permission first when it is not yet granted.
 */
package ecommerce_77.android.app.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;

class CallPhoneClickListener implements View.OnClickListener {

	final ContactUsActivity activity;

	CallPhoneClickListener(ContactUsActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.dialNumber = activity.contactNumber.replaceAll("-", "");
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
			// Request code 1; no call is placed on this path, and dialNumber stays stored on the
			// activity.
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.CALL_PHONE }, 1);
		} else {
			activity.callContactNumber();
		}
	}
}
