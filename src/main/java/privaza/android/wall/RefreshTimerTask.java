/*
 * Timer task that starts a new GetConversationAsyncTask for the activity when the network manager
 * reports a connection; while offline, a tick does nothing.
 */
package privaza.android.wall;

import java.util.TimerTask;

/**
 * Timer task for reloading messages
 *
 */
class RefreshTimerTask extends TimerTask {

    final LetsTalkActivity activity;

    RefreshTimerTask(LetsTalkActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.networkManager.isConnected()) {
            new GetConversationAsyncTask(activity).execute(new String[0]);
        }
    }

}
