/*
 * Handles taps on a product's heart icon, finding the product from the position in the view's tag.
 * A toast says it is being removed if cartManager already holds it, or added if not. Request type
 * 10 is then sent to the activity.
 */
package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;

import privaza.android.baselib.model.Product;

class WishlistClickListener implements View.OnClickListener {
	final ProductAdapter adapter;

	WishlistClickListener(ProductAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The tapped position is kept on the activity in requestPosition as well as used here to
		// find the product.
		adapter.activity.requestPosition = ((Integer) view.getTag()).intValue();
		Product product = adapter.activity.products.get(adapter.activity.requestPosition);
		int index = adapter.activity.cartManager.indexOfModule(product);

		if (index != -1) {
			adapter.activity.showToast(adapter.activity.getResources().getString(R.string.remove_from_wishlist));
		} else {
			adapter.activity.showToast(adapter.activity.getResources().getString(R.string.adding_to_wishlist));
		}

		Bundle extras = new Bundle();
		// The TAG extra carries the add string in both cases; the product travels serialized under
		// the wish_list string as its key.
		extras.putString("TAG", adapter.activity.getString(R.string.add));
		extras.putSerializable(adapter.activity.getString(R.string.wish_list), product);
		adapter.activity.sendRequest(10, extras);
	}
}
