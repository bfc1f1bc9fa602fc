/*
 * Receives messages on the handler's thread and passes each one, by its what code, to a single
 * ShoppingCartFragment method; the fragment is its only state. For codes 9 and 27,
 * saveRecyclerState runs before the response handler. For code 35, restoreRecyclerState runs after
 * handleCouponResponse, so those calls bracket the list rebuild. Codes not listed fall through the
 * switch and are ignored.
 */
package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Message handler that routes incoming messages by their code to the
 * matching ShoppingCartFragment handler.
 */
@SuppressLint("HandlerLeak")
class CartHandler extends Handler {
    final ShoppingCartFragment fragment;

    CartHandler(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                fragment.handleLoginResponse(msg);
                break;
            case 9:
                fragment.saveRecyclerState();
                fragment.handleUpdateDeleteResponse(msg);
                break;
            case 16:
                fragment.handlePlaceOrderResponse(msg);
                break;
            case 27:
                fragment.saveRecyclerState();
                fragment.handleCartDetailsResponse(msg);
                break;
            case 30:
                fragment.handleSyncResponse(msg);
                break;
            case 31:
                fragment.handleValidateResponse(msg);
                break;
            case 34:
                fragment.handleCartListResponse(msg);
                break;
            case 35:
                fragment.handleCouponResponse(msg);
                fragment.restoreRecyclerState();
                break;
        }
    }
}
