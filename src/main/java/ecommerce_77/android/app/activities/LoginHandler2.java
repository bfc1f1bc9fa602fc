/*
 * Routes result messages back into LoginRegisterActivity using the "TAG" string in the message
 * data. The R.string.init tag goes to handleFormMessage, and the R.string.register tag goes to
 * handleRegisterResponse.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ecommerce_77.android.app.R;

@SuppressLint({"HandlerLeak"})
class LoginHandler2 extends Handler {
    final LoginRegisterActivity activity;

    LoginHandler2(LoginRegisterActivity loginRegisterActivity) {
        this.activity = loginRegisterActivity;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle data = message.getData();
        // Messages with no data, no "TAG" key, or a tag matching neither resource are dropped.
        // Tags are compared ignoring case.
        if (data != null && data.containsKey("TAG")) {
            String string = data.getString("TAG");
            if (string.equalsIgnoreCase(this.activity.getResources().getString(R.string.init))) {
                this.activity.handleFormMessage(message);
            } else if (string.equalsIgnoreCase(this.activity.getResources().getString(R.string.register))) {
                this.activity.handleRegisterResponse(message);
            }
        }
    }
}
