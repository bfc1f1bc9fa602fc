/*
 * Takes each message sent to the service's Messenger and offers it to the service's dispatcher.
 * Messages the dispatcher does not accept go to Handler's default handleMessage, which does
 * nothing.
 */
package ecommerce_77.android.app.services;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * Handler that passes the service's incoming messages to the dispatcher
 *
 */

@SuppressLint("HandlerLeak")
class ServiceMessageHandler extends Handler {

	/**
	 * The service whose helper field is read when each message arrives.
	 */
	final ShopifyService service;

	ServiceMessageHandler(final ShopifyService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		if (!this.service.helper.dispatchMessage(message)) {
			super.handleMessage(message);
		}
	}
}
