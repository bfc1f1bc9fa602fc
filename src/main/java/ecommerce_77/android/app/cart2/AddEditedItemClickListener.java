package ecommerce_77.android.app.cart2;

import android.view.View;

import privaza.android.baselib.model.Order;

/**
 * "Save" button inside the edit-cart-item dialog. Reads the user-selected
 * quantity from the spinner and updates the item if it differs from the
 * currently-stored quantity, then closes the dialog.
 */
class AddEditedItemClickListener implements View.OnClickListener {
    final EditCartItemDialog dialog;

    AddEditedItemClickListener(EditCartItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Spinner positions start at 0 and quantities at 1, so position 0 means quantity 1 and
        // position 4 means quantity 5.
        int selectedQty = dialog.quantitySpinner.getSelectedItemPosition() + 1;
        Order order = dialog.parentFragment.cartItems.get(dialog.position);
        // Sends an update only when the chosen quantity differs from getStatus(); the dialog
        // closes in both cases.
        if (selectedQty != order.getStatus()) {
            dialog.cartFragment.updateItemQuantity(dialog.position, selectedQty);
        }
        dialog.dismiss();
    }
}
