package ecommerce_77.android.app.cart2;

import android.view.View;

/**
 * "Cancel" button inside the edit-cart-item dialog — simply closes the dialog.
 */
class CancelEditClickListener implements View.OnClickListener {
    final EditCartItemDialog dialog;

    CancelEditClickListener(EditCartItemDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only closes the dialog; no request is sent and the item is unchanged.
        dialog.dismiss();
    }
}
