/*
 * Handles a load-more request from the feed list by starting a feed fetch in load-more mode, or by
 * showing a connectivity toast when offline.
 */
package privaza.android.feeds;

import privaza.android.baselib.customView.LoadMoreCallback;

class FeedLoadMoreListener implements LoadMoreCallback {
    final FeedsFragment fragment;


    FeedLoadMoreListener(FeedsFragment feedsFragment) {
        fragment = feedsFragment;

    }

    @Override
    public void onLoadMore() {
        // Offline, no task starts. The list is told the load-more attempt is over, so its footer
        // state does not stay pending.
        if (fragment.networkManager.isConnected()) {
            // Both mode flags are set on the shared fragment before the task is built, so a
            // refresh flag left over from an earlier pull is cleared.
            fragment.isRefreshing = false;
            fragment.isLoadingMore = true;
            GetFeedsAsyncTask getFeedsAsyncTask = new GetFeedsAsyncTask(fragment);
            getFeedsAsyncTask.execute();
        } else {
            fragment.showToast("Please Check Your Internet.");
            fragment.listView.onLoadMoreComplete();
        }
    }
}
