/*
 * Starts ProductDetailsActivity from the fragment's activity with the whole Product under "TAG"
 * and the order's getQuantity() value under "ID", then applies the right-in and left-out slide
 * transition. The Product extra compiles only because Product is Parcelable or Serializable, as
 * putExtra requires.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.ProductDetailsActivity;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;

/**
 * Opens the product details screen when a cart item row is tapped.
 */
class ProductClickListener2 implements View.OnClickListener {
    final CartItemsAdapter adapter;
    final Product product;
    final Order order;

    ProductClickListener2(CartItemsAdapter adapter, Product product, Order order) {
        this.adapter = adapter;
        this.product = product;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", order.getQuantity());
        adapter.fragment.startActivity(intent);
        adapter.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
