package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

/**
 * Listener to handle all click events on the UI
 * from the EditAddressActivity
 *
 */
class EditAddressClickListener implements View.OnClickListener {
	
	/** the activity that implements this listener */
	final EditAddressActivity activity;

	/**
	 * initializes the listener with its parent activity
	 * 
	 * @param activity
	 */
	EditAddressClickListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * triggers the particular action depending on the UI element
	 * that has been clicked
	 */
	@Override
	public void onClick(View v) {
		// One listener serves both buttons and picks the action by view id. Any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.editaddressactivity_verify_button:
			activity.checkPincode();
			break;
		case R.id.editaddressactivity_submit_button:
			activity.onSubmit();
			break;
		default:
			break;
		}
	}
	
}
