package privaza.android.login;

import android.app.Dialog;
import android.view.View;

class GalleryOptionListener implements View.OnClickListener{
	
	final Login1Activity activity;
	final Dialog dialog;
	
	GalleryOptionListener (Login1Activity login1Activity, final Dialog d_) {
		activity = login1Activity;
		dialog = d_;
	}
	
	public void onClick(View v){
		activity.checkGalleryPermission();
		dialog.dismiss();
	}
}
