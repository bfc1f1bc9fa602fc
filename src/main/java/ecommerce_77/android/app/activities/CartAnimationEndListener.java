/*
 * Refreshes the product page's cart button label for the selected variant once an animation
 * finishes.
 */
package ecommerce_77.android.app.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class CartAnimationEndListener extends AnimatorListenerAdapter {
    final ProductDetailsActivity activity;

    CartAnimationEndListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With no variant selected there is no label to refresh, so nothing changes.
        if (activity.selectedVariant != null) {
            activity.updateCartButtonLabel(activity.selectedVariant);
        }
    }
}
