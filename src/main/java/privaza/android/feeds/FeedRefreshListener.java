/*
 * Handles a pull-to-refresh gesture by starting a feed fetch in refresh mode, or by showing a
 * toast and stopping the spinner when there is no network.
 */
package privaza.android.feeds;

import android.support.v4.widget.SwipeRefreshLayout;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedsFragment fragment;


    FeedRefreshListener(FeedsFragment feedsFragment) {
        fragment = feedsFragment;

    }

    @Override
    public void onRefresh() {
        if (fragment.networkManager.isConnected()) {
            // This is the mirror of the load-more listener. Refresh is set and load-more is
            // cleared, so the fragment's flags describe exactly one kind of fetch.
            fragment.isRefreshing = true;
            fragment.isLoadingMore = false;
            GetFeedsAsyncTask getFeedsAsyncTask = new GetFeedsAsyncTask(fragment);
            getFeedsAsyncTask.execute();
        } else {
            fragment.showToast("Please Check Your Internet.");
            // Nothing else will stop the spinner the gesture started, so it is cleared here.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
