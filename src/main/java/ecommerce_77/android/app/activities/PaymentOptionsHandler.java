/*
 * Receives messages on the payment options activity's thread and sends those with what == 26 to
 * handleResponse. Every other message code is dropped without any action.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PaymentOptionsHandler extends Handler {
    final PaymentOptionsActivity paymentActivity;

    PaymentOptionsHandler(PaymentOptionsActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 26:
                paymentActivity.handleResponse(msg);
                break;
            default:
                break;
        }
    }
}
