/*
 * Click handler that closes the filter screen by delegating to the activity's closeWithResult.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class FilterSecondaryClickListener implements View.OnClickListener {
	
	final FilterActivity2 activity;
	
	FilterSecondaryClickListener(FilterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeWithResult();
	}
	
}
