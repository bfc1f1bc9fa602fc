package ecommerce_77.android.app.activities;

import android.view.View;

/**
 * Closes FilterActivity without setting a result, so the caller sees RESULT_CANCELED.
 */
class FilterFinishListener implements View.OnClickListener {

	/** the activity that implements this listener */
	final FilterActivity activity;

	/**
	 * initializes the listener with its parent activity
	 *
	 * @param activity
	 */
	FilterFinishListener(FilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
