/*
 * Passes service binding events on to a BaseActivity. On connect it wraps the binder in a
 * Messenger, stores it on the owner and then calls the owner's callback. On disconnect it clears
 * that Messenger, unbinds the owner's serviceConnection and then notifies the owner.
 */
package ecommerce_77.android.app.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerServiceConnection implements ServiceConnection
{
    final BaseActivity owner;

    MessengerServiceConnection(BaseActivity owner)
    {
        this.owner = owner;

    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service)
    {
        owner.serviceMessenger = new Messenger(service);
        owner.onServiceConnected(className, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className)
    {
        owner.serviceMessenger = null;
        owner.unbindService(owner.serviceConnection);
        owner.onServiceDisconnected(className);
    }
}
