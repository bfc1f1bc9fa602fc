package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import ecommerce_77.android.app.R;

/**
 * Touch listener to handle touch events of the country spinner view
 * This sends a webservice call to get the list of countries
 * when the spinner is touched and no countries are loaded yet
 *
 */
class CountryTouchListener implements View.OnTouchListener {

	/** the activity that implements this listener */
	final EditAddressActivity activity;

	/**
	 * initializes the listener with its parent activity
	 *
	 * @param activity
	 */
	CountryTouchListener(EditAddressActivity activity) {
		this.activity = activity;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_UP, so one tap sends at most one request, and only while no
		// countries are loaded.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (activity.countries.size() == 0) {
				activity.progressDialog.setMessage(activity.getResources().getString(
						R.string.please_wait_msg));
				activity.progressDialog.show();
				Bundle data = new Bundle();
				data.putString("TAG", activity.getString(R.string.countries));
				activity.sendRequest(22, data);
			}

		}
		// Returning false leaves the event unconsumed, so the spinner still opens as usual.
		return false;
	}

}
