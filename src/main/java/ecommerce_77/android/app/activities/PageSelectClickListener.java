/*
 * Moves the full-screen gallery forward one image on click; at the last image ViewPager clamps the
 * index, so the page stays where it is.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class PageSelectClickListener implements View.OnClickListener {
    final ProductFullScreenActivity activity;

    PageSelectClickListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.galleryPager.setCurrentItem(activity.galleryPager.getCurrentItem() + 1);
    }
}
