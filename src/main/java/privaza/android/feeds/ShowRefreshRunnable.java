/*
 * Turns on the swipe-refresh spinner of the given fragment when it is posted to run.
 */
package privaza.android.feeds;

class ShowRefreshRunnable implements Runnable {
    final FeedsFragment fragment;

    ShowRefreshRunnable(FeedsFragment feedsFragment) {
        fragment = feedsFragment;

    }

    @Override
    public void run() {
        fragment.swipeRefresh.setRefreshing(true);
    }

}
