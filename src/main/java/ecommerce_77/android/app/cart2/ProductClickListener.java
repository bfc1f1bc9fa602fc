/*
 * Click listener that asks the profile page to confirm removing the favourite at the position
 * stored in the view's Integer tag.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class ProductClickListener implements View.OnClickListener
{
    final ProfilePageFragment owner;

    ProductClickListener(ProfilePageFragment owner)
    {
        this.owner = owner;
    }

    public void onClick(View v)
    {
        owner.confirmRemoveFavourite((Integer) v.getTag());
    }
}
