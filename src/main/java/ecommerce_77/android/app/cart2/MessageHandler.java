/*
 * Routes service replies by msg.what: 9 to onAddToCartResponse, 10 to onWishListUpdated and 15 to
 * onMyAccountResponse, and other codes are dropped. The no-argument Handler constructor binds it
 * to the Looper of the thread that creates it.
 */
package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MessageHandler extends Handler {
    final ProfilePageFragment owner;

    MessageHandler(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                owner.onAddToCartResponse(msg);
                break;
            case 10:
                owner.onWishListUpdated(msg);
                break;
            case 15:
                owner.onMyAccountResponse(msg);
                break;
            default:
                break;
        }
    }
}
