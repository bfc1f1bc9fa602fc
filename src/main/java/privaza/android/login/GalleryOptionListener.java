package privaza.android.login;

import android.app.Dialog;
import android.view.View;

class GalleryOptionListener implements View.OnClickListener{
	
	final Login1Activity activity;
	final Dialog dialog;
	
	GalleryOptionListener (Login1Activity login1Activity, final Dialog dialog) {
		activity = login1Activity;
		this.dialog = dialog;
	}
	
	public void onClick(View v){
		activity.checkGalleryPermission();
		dialog.dismiss();
	}
}
