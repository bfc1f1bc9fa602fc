/*
 * Routes replies for the guest login activity by the TAG string in the message data. A tag equal
 * to the init string resource, ignoring case, goes to handleFormResponse, and any other tag goes
 * to handleRegisterResponse.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import ecommerce_77.android.app.R;

/**
 * This class handles the messages
 */
@SuppressLint("HandlerLeak")
class GuestLoginHandler extends Handler {
    final GuestLoginActivity activity;
    GuestLoginHandler(GuestLoginActivity ac)
    {

        this.activity = ac;
    }
    @Override
    public void handleMessage(Message msg)
    {

        Bundle data = msg.getData();
        String requestName = null;
        if(data != null && data.containsKey("TAG"))
            requestName = data.getString("TAG");

        // Messages with no data or no TAG are dropped, which also keeps requestName non-null
        // below.
        if(data == null || !data.containsKey("TAG"))
            return;

        if(requestName.equalsIgnoreCase(activity.getResources().getString(R.string.init)))
            activity.handleFormResponse(msg);
        else
            activity.handleRegisterResponse(msg);

    }
}
