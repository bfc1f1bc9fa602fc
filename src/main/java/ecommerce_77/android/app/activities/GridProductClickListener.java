/*
 * Opens ProductDetailsActivity for the tapped grid product. The product goes under the extra "TAG"
 * and 0 under "ID", with a scale-up animation that grows from the tapped view's full bounds.
 */
package ecommerce_77.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class GridProductClickListener implements View.OnClickListener {
	final ProductAdapter adapter;
	final Product product;

	GridProductClickListener(ProductAdapter adapter, Product product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
		intent.putExtra("TAG", this.product);
		intent.putExtra("ID", 0);
		Bundle options = ActivityOptions.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight()).toBundle();
		adapter.context.startActivity(intent, options);
	}
}
