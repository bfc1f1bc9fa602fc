package ecommerce_77.android.app.activities;

import android.view.View;

import privaza.android.baselib.model.ProductItem;

class ProductImageCallback2 implements com.squareup.picasso.Callback {

	final ProductAdapter2 adapter;
	final ProductListViewHolder holder;
	final ProductItem product;
	final int position;
	final int imageIndex;

	ProductImageCallback2(ProductAdapter2 adapter, ProductListViewHolder holder,
			ProductItem product, int position, int imageIndex) {

		this.adapter = adapter;
		this.holder = holder;
		this.product = product;
		this.position = position;
		this.imageIndex = imageIndex;
	}

	@Override
	public void onSuccess() {

		holder.progressBar.setVisibility(View.GONE);
	}

	// First load failed: retry with the fallback image and a placeholder on failure
	@Override
	public void onError() {

		adapter.imageLoader.load(product.getShortDescription())
				.transform(new ru.truba.touchgallery.ImageTransformation(adapter.context,
						position, imageIndex))
				.into(holder.imageView, new ImagePlaceholderCallback(this));
	}
}
