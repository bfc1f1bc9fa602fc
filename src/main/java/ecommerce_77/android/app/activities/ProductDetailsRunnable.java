/*
 * Runnable that re-checks whether the product screen's bottom cart bar is visible, for posting to
 * a view or handler.
 */
package ecommerce_77.android.app.activities;

class ProductDetailsRunnable implements Runnable {
    final ProductDetailsActivity activity;

    ProductDetailsRunnable(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateBottomCartBarVisibility();
    }
}
