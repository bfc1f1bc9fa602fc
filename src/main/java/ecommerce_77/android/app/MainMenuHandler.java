/*
 * Passes messages with code 14 to the main menu's handleRequestStatus and sends every other code
 * to the default Handler handling. It keeps a reference to the activity it was built with.
 */
package ecommerce_77.android.app;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MainMenuHandler extends Handler {

    final MainMenuTypeThree mainMenu;

    MainMenuHandler(MainMenuTypeThree myActivity) {
        this.mainMenu = myActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Only code 14 reaches the activity; any other code is not handled here.
            case 14: {
                mainMenu.handleRequestStatus(msg);
                break;
            }
            default: {
                super.handleMessage(msg);
            }
        }
    }
}
