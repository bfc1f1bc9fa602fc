/*
 * Sends a wishlist request for the product. It first shows a removing or adding toast depending on
 * the activity's inWishlist flag, then sends service request code 10 carrying the product.
 */
package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;

class WishlistClickListener2 implements View.OnClickListener {
    final ProductDetailsActivity activity;

    WishlistClickListener2(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (activity.inWishlist) {
                activity.showToast(activity.getResources().getString(R.string.remove_from_wishlist));
            } else {
                activity.showToast(activity.getResources().getString(R.string.adding_to_wishlist));
            }

            Bundle b = new Bundle();
            // TAG is the add string in both cases; only the toast depends on inWishlist.
            b.putString("TAG", activity.getString(R.string.add));
            b.putSerializable(activity.getString(R.string.wish_list), activity.product);
            // Code 10 is the one ProductDetailsHandler routes to handleWishlistResponse.
            activity.sendServiceRequest(10, b);
        } catch (Exception e) {
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
