/*
 * Click handler that clears every filter selection by delegating to the activity's
 * clearAllSelections.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class FilterOptionsClickListener implements View.OnClickListener {

	final FilterActivity2 activity;

	FilterOptionsClickListener(FilterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.clearAllSelections();		
	}
	
}
