/*
 * Routes messages posted to the product details screen by their what code to the matching handler
 * on the activity. Code 6 goes to the product handler, 9 to the cart handler, 10 to the wishlist
 * handler, 32 to the config handler and 42 to the description handler.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Uses the no-argument Handler constructor, so it must be created on a thread that has a Looper;
 * messages then run on that thread.
 */
@SuppressLint("HandlerLeak")
class ProductDetailsHandler extends Handler {
    final ProductDetailsActivity activity;

    ProductDetailsHandler(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 6:
                activity.handleProductResponse(msg);
                break;
            case 9:
                activity.handleCartResponse(msg);
                break;
            case 10:
                activity.handleWishlistResponse(msg);
                break;
            case 32:
                activity.handleConfigResponse(msg);
                break;
            case 42:
                activity.handleDescriptionResponse(msg);
                break;
            default:
                // Codes not listed above go to Handler's default handling.
                super.handleMessage(msg);
        }
    }
}
