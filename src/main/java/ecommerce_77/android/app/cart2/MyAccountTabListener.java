/*
 * Switches to the My Account tab. It marks the tab selected, hides the favourites list and its
 * empty layout, shows the account section and moves the highlight colour from the favourites tab
 * to this one.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

import ecommerce_77.android.app.R;

class MyAccountTabListener implements View.OnClickListener {
    final ProfilePageFragment owner;

    MyAccountTabListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.myAccountSelected = true;
        owner.favouriteList.setVisibility(View.GONE);
        owner.showMyAccountSection();
        owner.favEmptyLayout.setVisibility(View.GONE);
        owner.myAccountTab.setTextColor(owner.getResources().getColor(R.color.title_background_color));
        owner.favouriteTab.setTextColor(owner.favouriteTextColor);
    }
}
