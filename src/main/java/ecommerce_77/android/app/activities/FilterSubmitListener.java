package ecommerce_77.android.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

/**
 * Listener to return all the selected filter options
 * to the calling activity
 */
class FilterSubmitListener implements View.OnClickListener {
	
	/** Activity that implements this listener */
	final FilterActivity2 activity;
	
	/**
	 * Initializes the listener with its parent activity
	 * @param activity
	 */
	FilterSubmitListener(FilterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean hasSelection = activity.hasAnySelection();
		// With a selection and a connection, the whole filterCategories list is returned under the
		// list key with RESULT_OK. When offline, a toast shows and the screen stays open.
		if (hasSelection) {
			if (activity.session.isConnected()) {
				Intent output = new Intent();
				output.putExtra(
						activity.getString(R.string.list),
						activity.filterCategories);
				activity.setResult(Activity.RESULT_OK,
						output);
				activity.finish();
			} else
				// Show message to say you that you're not connected to the
				// network
				activity.showToast(activity
						.getString(R.string.check_internet));
		} else {
			// With nothing selected, the caller gets RESULT_CANCELED and an empty intent.
			Intent output = new Intent();
			activity.setResult(Activity.RESULT_CANCELED,
					output);
			activity.finish();
		}
	}
	
}
