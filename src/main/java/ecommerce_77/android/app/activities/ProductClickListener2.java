/*
 * Click handler that opens ProductDetailsActivity for the product it was created with, scaling the
 * new screen up from the clicked view.
 */
package ecommerce_77.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class ProductClickListener2 implements View.OnClickListener {

	final ProductAdapter2 adapter;
	final Product product;

	ProductClickListener2(ProductAdapter2 adapter, Product product) {

		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View view) {

		Intent t = new Intent(adapter.context, ProductDetailsActivity.class);
		t.putExtra("TAG", product);
		// ID is always 0 from this listener.
		t.putExtra("ID", 0);

		// The scale-up starts at the view's top-left corner (0,0) and spans its full width and
		// height.
		Bundle myAnimBundle =
				ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();

		adapter.context.startActivity(t, myAnimBundle);
	}
}
