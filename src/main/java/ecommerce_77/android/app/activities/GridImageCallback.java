package ecommerce_77.android.app.activities;

import android.view.View;

import privaza.android.baselib.model.Coupon;

class GridImageCallback implements com.d.b.m {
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
	public void a() {
		holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void b() {
		adapter.imageLoader.a(product.getImageUrl()).a(new ru.truba.touchgallery.a_2(adapter.context ,imageWidth ,imageHeight)).a(holder.productImage, new GridImageFallbackCallback(this));
	}
}
