package ecommerce_77.android.app.activities;

import android.support.v4.view.ViewPager;
import android.view.View;

// Shows the left arrow except on the first image and the right arrow except on the last
class PageChangeIndicatorListener implements ViewPager.OnPageChangeListener {
    final ProductFullScreenActivity activity;

    PageChangeIndicatorListener(ProductFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.leftArrow.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        // With one image both arrows are hidden; an empty list hides both too, since size() - 1 is
        // -1.
        activity.rightArrow.setVisibility(position < activity.imageUrls.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the settled page matters for the arrows; scroll progress is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
