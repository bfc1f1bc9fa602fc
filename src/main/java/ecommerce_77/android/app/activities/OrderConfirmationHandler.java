/*
 * Passes messages whose what is 27 to OrderConfirmationActivity.handleItemsMessage and ignores
 * every other code. That is the only routing this handler does.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
class OrderConfirmationHandler extends Handler {
    final OrderConfirmationActivity activity;

    OrderConfirmationHandler(OrderConfirmationActivity orderConfirmationActivity) {
        this.activity = orderConfirmationActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 27) {
            this.activity.handleItemsMessage(message);
        }
    }
}
