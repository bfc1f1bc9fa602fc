/*
 * Ignores the click and both of its arguments; the stored fragment reference is never read in this
 * class.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final ShoppingCartFragment fragment;

    NoOpDialogClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
