/*
 * Opens the product activity's sort dialog on click, but only when sort options exist and the
 * product list is non-null and non-empty; otherwise the tap does nothing.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class ApplyFilterClickListener implements View.OnClickListener {
	final ProductActivity activity;

	ApplyFilterClickListener(ProductActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if(activity.sortOptions.size() > 0) {
			if(activity.products != null && activity.products.size() > 0) {
				activity.showSortDialog();
			}
		}
	}
}
