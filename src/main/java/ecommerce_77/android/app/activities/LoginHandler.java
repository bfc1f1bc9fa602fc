/*
 * Dispatches replies for the login activity by msg.what. Code 8 goes to handleLoginResponse, code
 * 9 goes to handleTaggedResponse, and any other code is ignored.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * This class handles the messages
 */
@SuppressLint("HandlerLeak")
class LoginHandler extends Handler {
    final LoginActivity activity;
    LoginHandler(LoginActivity ac)
    {
        this.activity = ac;
    }
    @Override
    public void handleMessage(Message msg)
    {
        switch(msg.what){

            case 8:
                activity.handleLoginResponse(msg);
                break;

            case 9:
                activity.handleTaggedResponse(msg);
                break;
        }


    }
}
