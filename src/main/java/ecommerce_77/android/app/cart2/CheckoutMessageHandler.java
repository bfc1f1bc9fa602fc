/*
 * Forwards each message with code 16 to the checkout fragment's handleResponse on the thread whose
 * looper the handler was built on, and ignores every other code.
 */
package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * MessageHandler to handle messages related to checkout web view.
 */

@SuppressLint("HandlerLeak")
class CheckoutMessageHandler extends Handler {

    /**
     * Fragment that receives the forwarded responses; it is fixed at construction.
     */
    final CheckoutWebViewFragment host;

    CheckoutMessageHandler(final CheckoutWebViewFragment host) {
        this.host = host;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 16:
                this.host.handleResponse(msg);
                break;
        }
    }
}
