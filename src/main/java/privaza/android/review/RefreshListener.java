/*
 * Handles a swipe-to-refresh gesture: online, it flags the fragment as refreshing and starts a
 * review fetch.
 */
package privaza.android.review;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final ReviewFragment fragment;
    RefreshListener(final ReviewFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.networkManager.isNetworkAvailable()) {
            fragment.refreshing = true;
            fragment.loadingMore =false;
            new GetReviewsTask(fragment).execute();
        } else {
            fragment.showToast("Please Check Your Internet.");
            // Offline, no task starts, so the spinner the gesture showed is turned off here.
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }


}
