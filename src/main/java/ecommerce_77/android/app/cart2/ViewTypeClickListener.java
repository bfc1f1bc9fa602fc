package ecommerce_77.android.app.cart2;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;

/**
 * Sends the get-view-type request unless the cart state is "false",
 * in which case the cart is validated instead.
 */
class ViewTypeClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    ViewTypeClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Only "false" in any case triggers validation. Any other value, including empty, sends
        // code 16, which is handled by handlePlaceOrderResponse.
        if (!fragment.cartValidState.equalsIgnoreCase("false")) {
            Bundle args = new Bundle();
            args.putString("ID", fragment.getString(R.string.get_view_type));
            fragment.sendCartRequest(16, args);
        } else {
            fragment.validateCart();
        }
    }
}
