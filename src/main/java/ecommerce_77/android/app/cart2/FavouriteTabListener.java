/*
 * Switches to the favourites tab. myAccountSelected is cleared first so that, if the list is
 * empty, showFavourites shows the empty layout rather than hiding it.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class FavouriteTabListener implements View.OnClickListener {
    final ProfilePageFragment owner;

    FavouriteTabListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.myAccountSelected = false;
        owner.showFavourites();
    }
}
