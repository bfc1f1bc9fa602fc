/*
 * Picasso callback for a grid cell's first image load. On success it hides the cell's progress
 * bar.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import privaza.android.baselib.model.Coupon;

class GridImageCallback implements com.squareup.picasso.Callback {
	final ProductAdapter adapter;
	final GridProductViewHolder holder;
	final Coupon product;
	final int imageWidth;
	final int imageHeight;

	GridImageCallback(ProductAdapter adapter, GridProductViewHolder holder, Coupon product, int imageWidth, int imageHeight) {
		this.adapter = adapter;
		this.holder = holder;
		this.product = product;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	@Override
	public void onSuccess() {
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onError() {
		// On failure it reloads the same URL once, with only the size transform and without resize
		// or centerInside, and hands the outcome to GridImageFallbackCallback.
		adapter.imageLoader.load(product.getImageUrl()).transform(new ru.truba.touchgallery.ImageTransformation(adapter.context ,imageWidth ,imageHeight)).into(holder.productImage, new GridImageFallbackCallback(this));
	}
}
