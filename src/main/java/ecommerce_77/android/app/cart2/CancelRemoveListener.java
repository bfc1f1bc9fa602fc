/*
 * Cancel button of the remove-favourite dialog. It does nothing, so the dialog just closes and the
 * item stays in the wishlist.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;

class CancelRemoveListener implements DialogInterface.OnClickListener {
    final ProfilePageFragment owner;

    CancelRemoveListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
