/*
 * Main-thread handler for SplashActivity replies: code 1 goes to handleInitResponse, code 41 to
 * handleAnalyticsResponse, and any other code to the default Handler.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class SplashHandler extends Handler {

	final SplashActivity activity;

	SplashHandler(SplashActivity activity) {

		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 1:
				activity.handleInitResponse(msg);
				break;
			case 41:
				activity.handleAnalyticsResponse(msg);
				break;
			default:
				super.handleMessage(msg);
		}
	}
}
