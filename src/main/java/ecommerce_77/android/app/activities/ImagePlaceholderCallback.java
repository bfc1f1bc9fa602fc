/*
 * Picasso callback for the fallback image load started by ProductImageCallback2; it hides the
 * row's progress bar either way and, on failure, shows the no-image drawable.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

class ImagePlaceholderCallback implements com.squareup.picasso.Callback {

	final ProductImageCallback2 parent;

	ImagePlaceholderCallback(ProductImageCallback2 parent) {

		this.parent = parent;
	}

	@Override
	public void onSuccess() {

		parent.holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError() {

		parent.holder.progressBar.setVisibility(View.GONE);
		parent.holder.imageView.setImageResource(R.drawable.icon_product_no_image);
	}
}
