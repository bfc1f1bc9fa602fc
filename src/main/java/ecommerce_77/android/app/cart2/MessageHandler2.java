package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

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
                owner.handleRequest(msg);
                break;

            case 19:
                owner.handleUiRequest(msg);
                break;

            case 34:
                owner.handleUpdateTheme(msg);
                break;

            case 39:
                owner.handleAddToWishlistResponse(msg);
                break;

            case 40:
                owner.handleAddToWishlistResponseProductList(msg);
                break;
            default:
                break;
        }
    }

}
