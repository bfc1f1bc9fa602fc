package ecommerce_77.android.app.activities;

import android.view.View;

/**
 * Closes FilterActivity without setting a result, so the caller sees RESULT_CANCELED.
 */
class FilterDismissListener implements View.OnClickListener {
	
	/** the activity that implements the listener */
	final FilterActivity activity;
	
	/**
	 * initializes the listener's parent activity
	 * @param activity
	 */
	FilterDismissListener(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
