/*
 * Called by the list when it needs more rows. When online, it switches the fragment to load-more
 * mode, cancels any running fetch and starts a new one. When offline, it shows a toast and ends
 * the load-more state at once.
 */
package privaza.android.notification;

import privaza.android.baselib.customView.LoadMoreCallback;

class LoadMoreListener implements LoadMoreCallback
{
    final NotificationFragment  fragment;

    LoadMoreListener(NotificationFragment fragment)
    {
        this.fragment=fragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.networkManager.isConnected()) {
            fragment. pullRefresh = false;
            fragment. loadingMore = true;
            if (fragment.fetchTask != null)
                fragment.fetchTask.cancel(true);
            fragment.fetchTask = new GetNotificationTask(fragment);
            fragment.fetchTask.execute();
        } else {
            fragment.showToast("Please Check Your Internet.");
            fragment.listView.onLoadMoreComplete();
        }
    }
}
