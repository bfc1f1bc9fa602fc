package ecommerce_77.android.app.cart2;

import android.view.View;

import ecommerce_77.android.app.R;

/**
 * "Edit" and "Remove" of a cart row (the row position is the view's tag):
 * edit opens the quantity dialog, remove asks to confirm the removal.
 */
class CartItemsListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    CartItemsListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tag must be an Integer row position; a missing tag throws here.
        int position = (Integer) view.getTag();
        if (view.getId() == R.id.txt_edit_item) {
            new EditCartItemDialog(fragment, fragment, position).show();
        } else {
            // Any view other than the edit text is treated as remove.
            fragment.confirmRemoveItem(position);
        }
    }
}
