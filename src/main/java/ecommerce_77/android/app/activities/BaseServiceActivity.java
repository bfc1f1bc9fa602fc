/*
 * Base activity that starts and binds ShopifyService when created and lets subclasses send it
 * Messenger requests. onCreate fetches the shared settings and network singletons, then
 * bindToService starts the service and binds through a ShopifyServiceConnection, which fills
 * serviceMessenger and calls onServiceBound once connected. sendMessage wraps a request code and
 * bundle in a Message whose replyTo carries the caller's Messenger for the reply. onDestroy
 * unbinds with the same connection object that bindToService created.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.widget.Toast;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.services.ShopifyService;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;

public class BaseServiceActivity extends android.support.v7.app.AppCompatActivity {

	protected PlobalFunctions appSettings;
	protected NetworkManager networkManager;

	/**
	 * Set by ShopifyServiceConnection on connect and cleared on disconnect; null until the bind
	 * completes.
	 */
	Messenger serviceMessenger = null;
	ServiceConnection serviceConnection = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		appSettings = PlobalFunctions.getInstance(this);
		networkManager = NetworkManager.getInstance(this);
		bindToService();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(serviceConnection);
	}

	void showToast(String message) {

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * This method is defined to send request to specific service using bundle
	 * and message.
	 */
	public void sendMessage(int what, Bundle bundle, Messenger replyTo) {
		// The guard checks only serviceConnection; if send throws, including while
		// serviceMessenger is still null, the catch reports it through ErrorReporter.
		if (serviceConnection != null) {
			try {
				Message msg = new Message();
				msg.what = what;
				msg.setData(bundle);
				msg.replyTo = replyTo; // App's Messenger that handle response.
				serviceMessenger.send(msg);
			} catch (Exception e) {
				new ErrorReporter(this, e,
						getResources().getString(R.string.app_id),
						getResources().getString(R.string.api_key),
						this.getClass().getSimpleName());
			}
		}
	}

	void bindToService() {

		try {
			// The null check stops repeated calls from starting a second bind, so one connection
			// object exists per activity.
			if (serviceConnection == null) {
				startService(new Intent(this, ShopifyService.class));
				serviceConnection = new ShopifyServiceConnection(this);
				// Flags 0 means the bind does not create the service itself, which is why
				// startService runs first.
				bindService(new Intent(this, ShopifyService.class),
						serviceConnection, 0);
			}
		} catch (Exception e) {
			new ErrorReporter(this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					this.getClass().getSimpleName());
		}
	}

	/**
	 * Hook for subclasses, called after serviceMessenger has been set; empty by default.
	 */
	protected void onServiceBound(ComponentName name, IBinder service) {

	}

	protected void onServiceUnbound(ComponentName name) {

	}
}
