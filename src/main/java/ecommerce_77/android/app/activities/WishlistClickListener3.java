/*
 * Wishlist icon handler for the product at the clicked position: it records the position on the
 * activity, shows a remove or add toast depending on whether dataStore already holds the product,
 * and sends request code 10 carrying the product.
 */
package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.ErrorReporter;

class WishlistClickListener3 implements View.OnClickListener{
    final ProductAdapter2 adapter;

    WishlistClickListener3(ProductAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // The view's tag must be an Integer position; a missing or non-Integer tag throws and
            // is reported in the catch.
            this.adapter.activity.selectedProductPosition = (Integer) view.getTag();
            Product p = this.adapter.activity.products.get(this.adapter.activity.selectedProductPosition);
            int status = this.adapter.activity.dataStore.indexOfModule(p);
            // Any result other than -1 is treated as already present and selects the remove toast.
            if (status != -1) {
                this.adapter.activity.showToast(this.adapter.activity.getResources().getString(R.string.remove_from_wishlist));
            } else {
                this.adapter.activity.showToast(this.adapter.activity.getResources().getString(R.string.adding_to_wishlist));
            }

            Bundle b = new Bundle();
            b.putString("TAG", this.adapter.activity.getString( R.string.add));
            // The product is stored under the wish_list string as key, with TAG set to the add
            // string.
            b.putSerializable(this.adapter.activity.getString(R.string.wish_list), p);
            this.adapter.activity.sendRequest(10, b);
        } catch (Exception e) {
            new ErrorReporter(this.adapter.activity, e, this.adapter.activity.getResources().getString(R.string.app_id), this.adapter.activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
