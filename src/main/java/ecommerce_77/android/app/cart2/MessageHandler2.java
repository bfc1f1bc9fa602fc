/*
 * Sends each message from the service to the owner's matching handler by its what code:
 * categories, banner, pagination, collection, or collection finished. Unknown codes are ignored.
 */
package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * The lint warning is suppressed, but this handler still holds a strong reference to its owner
 * fragment.
 */
@SuppressLint("HandlerLeak")
class MessageHandler2 extends Handler {

    final CategoryFragment owner;

    MessageHandler2(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                owner.handleCategoriesResponse(msg);
                break;

            case 19:
                owner.handleBannerResponse(msg);
                break;

            case 34:
                owner.handlePaginationStatus(msg);
                break;

            case 39:
                owner.handleCollectionResponse(msg);
                break;

            case 40:
                owner.handleCollectionFinished(msg);
                break;
            default:
                break;
        }
    }

}
