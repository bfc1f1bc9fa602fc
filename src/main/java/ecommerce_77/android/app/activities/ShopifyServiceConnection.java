/*
 * Service connection that turns the binder into the activity's serviceMessenger and forwards
 * connect and disconnect events to the activity's hook methods.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class ShopifyServiceConnection implements ServiceConnection {

	final BaseServiceActivity activity;

	ShopifyServiceConnection(BaseServiceActivity activity) {

		this.activity = activity;
	}

	/**
	 * Initializes serviceMessenger and calls onServiceBound
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		activity.serviceMessenger = new Messenger(service);
		activity.onServiceBound(name, service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		activity.serviceMessenger = null;
		// Clears the messenger, then unbinds before notifying the activity through
		// onServiceUnbound.
		activity.unbindService(activity.serviceConnection);
		activity.onServiceUnbound(name);
	}

}
