/*
 * Main-thread handler for ThankYouActivity replies: code 17 goes to handleTrackOrderResponse, code
 * 28 to handleStatusResponse, and other codes are ignored.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ThankYouHandler extends Handler {

	final ThankYouActivity activity;

	ThankYouHandler(ThankYouActivity activity) {

		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 17:
				activity.handleTrackOrderResponse(msg);
				break;
			case 28:
				activity.handleStatusResponse(msg);
				break;
		}
	}
}
