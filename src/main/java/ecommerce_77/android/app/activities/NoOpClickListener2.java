/*
 * Click listener with an empty onClick: the view becomes clickable, but tapping it does nothing.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
	final ProductDetailsActivity activity;

	NoOpClickListener2(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

	}
}
