/*
 * Sends service replies with code 1, the code submitCode uses, to ReviewActivity.handleResponse on
 * the handler's thread. Other codes go to Handler's default handling.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ReviewHandler extends Handler {

    final ReviewActivity reviewActivity;

    ReviewHandler(ReviewActivity reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                reviewActivity.handleResponse(message);
                break;

            default:
                super.handleMessage(message);
        }
    }
}
