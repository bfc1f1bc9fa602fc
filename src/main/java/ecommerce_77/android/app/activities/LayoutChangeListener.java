/*
 * Re-checks whether the product screen's bottom cart bar should be visible every time the watched
 * view's bounds change.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class LayoutChangeListener implements View.OnLayoutChangeListener {
    final ProductDetailsActivity activity;

    LayoutChangeListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // All eight bound arguments are ignored; only the fact that a layout pass happened
        // matters.
        activity.updateBottomCartBarVisibility();
    }
}
