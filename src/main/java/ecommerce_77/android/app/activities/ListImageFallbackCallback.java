package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

class ListImageFallbackCallback implements com.d.b.m {
	final ListImageCallback parentCallback;

	ListImageFallbackCallback(ListImageCallback parentCallback) {
		this.parentCallback = parentCallback;
	}

	@Override
	public void a() {
		parentCallback.holder.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void b() {
		parentCallback.holder.progressBar.setVisibility(View.GONE);
		parentCallback.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
	}
}
