/*
 * Picasso callback for a list row's product image: success hides the progress bar, and failure
 * starts a second load from the item's getShortDescription() value, resized by ImageTransformation
 * to the stored width and height.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import privaza.android.baselib.model.ProductItem;

class ProductImageCallback2 implements com.squareup.picasso.Callback {

	final ProductAdapter2 adapter;
	final ProductListViewHolder holder;
	final ProductItem image;
	/**
	 * Width and height are kept so the retry can be transformed to the size the caller passed in.
	 */
	final int width;
	final int height;

	ProductImageCallback2(ProductAdapter2 adapter, ProductListViewHolder holder,
			ProductItem image, int width, int height) {

		this.adapter = adapter;
		this.holder = holder;
		this.image = image;
		this.width = width;
		this.height = height;
	}

	@Override
	public void onSuccess() {

		holder.progressBar.setVisibility(View.GONE);
	}

	// First load failed: retry with the fallback image and a placeholder on failure
	@Override
	public void onError() {

		adapter.imageLoader.load(image.getShortDescription())
				.transform(new ru.truba.touchgallery.ImageTransformation(adapter.context,
						width, height))
				.into(holder.imageView, new ImagePlaceholderCallback(this));
	}
}
