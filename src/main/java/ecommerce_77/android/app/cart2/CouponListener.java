package ecommerce_77.android.app.cart2;

import android.view.View;

import ecommerce_77.android.app.R;

/**
 * The "+" and "-" quantity buttons of a cart row (the row position is the
 * view's tag): asks for the item's quantity one up or one down, not below one.
 */
class CouponListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    CouponListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        // The quantity is read from getStatus of the cart item at that position.
        int quantity = fragment.cartItems.get(position).getStatus();
        if (view.getId() == R.id.btn_item_qty_plus) {
            fragment.updateItemQuantity(position, quantity + 1);
        } else if (quantity > 1) {
            // At quantity one minus does nothing: 1 stays 1, 3 asks for 2.
            fragment.updateItemQuantity(position, quantity - 1);
        }
    }
}
