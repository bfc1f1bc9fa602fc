/*
 * Builds a cart Order from the product page's current selection and hands it to the background
 * service as request 9, tagged add, with the progress overlay shown.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Order;

// "Confirm" of the dialog that lists the chosen options: adds the selected variant to the cart
class AddToCartDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;
    /**
     * The quantity chosen in the dialog, stored as the order's status.
     */
    final int status;

    AddToCartDialogListener(ProductDetailsActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.progressOverlay.setVisibility(View.VISIBLE);
        // The transparent background keeps the page visible beneath the overlay.
        activity.progressOverlay.setBackgroundColor(Color.TRANSPARENT);
        Order orderItem = new Order();
        orderItem.setProduct(activity.product);
        orderItem.setStatus(status);
        // Same Order layout that CartDatabase.addToCart reads: quantity is the variant index and
        // note the variant id; selectedVariant must be set or this line throws.
        orderItem.setQuantity(activity.selectedVariantIndex);
        orderItem.setNote(activity.selectedVariant.getLabel());

        Bundle requestBundle = new Bundle();
        requestBundle.putString("TAG", activity.getString(R.string.add));
        requestBundle.putSerializable(activity.getString(R.string.cart_item), orderItem);
        activity.sendServiceRequest(9, requestBundle);
    }
}
