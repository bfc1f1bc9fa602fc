/*
 * Dispatches messages for MyAddressesActivity by message.what: 22 goes to handleResponseMessage,
 * 31 goes to handleValidateMessage, and any other code is ignored. 22 is the same code
 * ContinueAddressClickListener passes to sendRequest.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint({"HandlerLeak"})
class MyAddressesHandler extends Handler {
    final MyAddressesActivity activity;

    MyAddressesHandler(MyAddressesActivity myAddressesActivity) {
        this.activity = myAddressesActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 22:
                this.activity.handleResponseMessage(message);
                return;
            case 31:
                this.activity.handleValidateMessage(message);
                return;
            default:
                return;
        }
    }
}
