/*
 * Turns on the fragment's refresh spinner. onResume posts it to the SwipeRefreshLayout rather than
 * calling setRefreshing directly.
 */
package privaza.android.notification;

class RefreshRunnable implements Runnable
{
    final NotificationFragment fragment;

    RefreshRunnable(NotificationFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
    }
}
