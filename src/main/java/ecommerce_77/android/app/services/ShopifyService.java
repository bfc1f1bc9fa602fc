/*
 * Bound service that exposes a Messenger whose handler forwards incoming messages to a dispatcher
 * obtained through AppDispatcher.getInstance. onCreate sets both fields before any bind can
 * happen, and onBind returns the messenger's binder to clients.
 */
package ecommerce_77.android.app.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import ecommerce_77.android.app.cart.AppDispatcher;

public class ShopifyService extends Service {
	Messenger messenger;

	AppDispatcher helper;

	@Override
	public void onCreate() {
		super.onCreate();
		this.messenger = new Messenger(new ServiceMessageHandler(this));
		this.helper = AppDispatcher.getInstance(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed, in which case
		// the intent passed in may be null.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.messenger.getBinder();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
