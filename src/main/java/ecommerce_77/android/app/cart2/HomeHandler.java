/*
 * Routes messages posted to the home screen's handler to HomeFragment by their what code: 2 and 3
 * go to the collections handlers, 10 to status, 18 to products and 29 to config. Any other code
 * falls through to the base Handler. Because the handler is built with the no-argument
 * constructor, messages run on the looper of the thread that created it.
 */
package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class HomeHandler extends Handler {

    final HomeFragment fragment;

    HomeHandler(HomeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                this.fragment.handleCollectionsMessage(message);
                break;
            case 3:
                this.fragment.handleCollectionsRefresh(message);
                break;
            case 10:
                this.fragment.handleStatusMessage(message);
                break;
            case 18:
                this.fragment.handleProductsMessage(message);
                break;
            case 29:
                this.fragment.handleConfigMessage(message);
                break;
            default:
                super.handleMessage(message);
        }

    }
}
