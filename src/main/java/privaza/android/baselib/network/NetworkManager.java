/*
 * Keeps a single shared NetworkManager whose isConnected and isNetworkAvailable ask the system
 * ConnectivityManager for the active network.
 */
package privaza.android.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

//Tells whether the device is connected to a network
public class NetworkManager {
    private static NetworkManager instance;
    private static Context context;

    public static NetworkManager getInstance(Context c) {
        if (instance == null) {
            // Only the first caller's Context is kept, and it serves every later check; contexts
            // passed in afterwards are ignored.
            NetworkManager.context = c;
            instance = new NetworkManager();
        }
        return instance;
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, which gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }
}
