package privaza.android.login;

import android.app.Dialog;
import android.view.View;

class CameraOptionListener implements View.OnClickListener{

	final Login1Activity activity;
	final Dialog dialog;

	CameraOptionListener (Login1Activity login1Activity, final Dialog dialog) {
		activity = login1Activity;
		this.dialog = dialog;
	}
	public void onClick(View v)
	{
		activity.checkCameraPermission();
		dialog.dismiss();
	}
}
