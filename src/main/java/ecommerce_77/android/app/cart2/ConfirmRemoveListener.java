/*
 * Yes button of the remove-favourite dialog. It sends the removal request for the stored row
 * through moveFavouriteToCart, passing false so the removal toast is shown.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;

class ConfirmRemoveListener implements DialogInterface.OnClickListener {
    final ProfilePageFragment owner;
    final int position;

    ConfirmRemoveListener(ProfilePageFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        owner.moveFavouriteToCart(position, false);
    }
}
