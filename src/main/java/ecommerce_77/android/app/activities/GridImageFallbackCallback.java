/*
 * Last step of the grid image retry chain: either outcome hides the progress bar, and a second
 * failure puts the no-image placeholder in the cell.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

class GridImageFallbackCallback implements com.squareup.picasso.Callback {
	final GridImageCallback parentCallback;

	GridImageFallbackCallback(GridImageCallback parentCallback) {
		this.parentCallback = parentCallback;
	}

	@Override
	public void onSuccess() {
		parentCallback.holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		parentCallback.holder.progressBar.setVisibility(View.GONE);
		parentCallback.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
	}
}
