/*
 * Main-thread handler for ContactUsActivity replies: message code 21 goes to handleResponse and
 * the progress bar is then hidden, while other codes go to the default Handler.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

@SuppressLint("HandlerLeak")
class ContactUsHandler extends Handler {

	final ContactUsActivity activity;

	ContactUsHandler(ContactUsActivity activity) {

		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 21:
				activity.handleResponse(msg);
				activity.progressBar.setVisibility(View.GONE);
				break;
			default:
				super.handleMessage(msg);
		}
	}
}
