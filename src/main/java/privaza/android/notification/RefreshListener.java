/*
 * Handles the pull-to-refresh gesture. When online, it puts the fragment in pull-refresh mode,
 * cancels any running fetch and starts a new one, which sends the first held id as pull. When
 * offline, it shows a toast and stops the spinner.
 */
package privaza.android.notification;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final NotificationFragment fragment;
    RefreshListener(NotificationFragment fragment)
    {
        this.fragment=fragment;
    }
    @Override
    public void onRefresh() {
        if (fragment.networkManager.isConnected()) {
            fragment. pullRefresh = true;
            fragment. loadingMore = false;
            if (fragment.fetchTask != null)
                fragment.fetchTask.cancel(true);
            fragment.fetchTask = new GetNotificationTask(fragment);
            fragment.fetchTask.execute();
        } else {
            fragment.showToast("Please Check Your Internet.");
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
