/*
 * Click listener that opens the product details screen's delivery pin dialog.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class ProductDetailsClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDeliveryPinDialog();
    }
}
