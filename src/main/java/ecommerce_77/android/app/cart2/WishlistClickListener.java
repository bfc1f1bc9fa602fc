/*
 * Handles a tap on a product's wishlist icon. It stores the tapped index in the fragment's
 * lastPosition and shows a toast that depends on whether dataManager already holds the product. It
 * then sends request 10 with a bundle carrying the add string under TAG and the product under the
 * wish_list key. That request is the same whether or not the product was already in the wishlist.
 */
package ecommerce_77.android.app.cart2;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Product;

class WishlistClickListener implements View.OnClickListener {

    final ProductGridAdapter adapter;

    WishlistClickListener(ProductGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.owner.lastPosition = (Integer) view.getTag();
        Product product = HomeFragment.products.get(this.adapter.owner.lastPosition);
        int wishlistIndex = this.adapter.owner.dataManager.indexOfModule(product);
        if (wishlistIndex != -1) {
            this.adapter.owner.showToast(this.adapter.owner.getResources().getString(R.string.remove_from_wishlist));
        } else {
            this.adapter.owner.showToast(this.adapter.owner.getResources().getString(R.string.adding_to_wishlist));
        }

        Bundle bundle = new Bundle();
        bundle.putString("TAG", this.adapter.owner.getString(R.string.add));
        bundle.putSerializable(this.adapter.owner.getString(R.string.wish_list), product);
        this.adapter.owner.sendRequest(10, bundle);
    }
}
