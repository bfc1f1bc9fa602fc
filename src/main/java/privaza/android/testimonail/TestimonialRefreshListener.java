/*
 * Starts a pull-mode LoadTestimonialListTask on a swipe, setting pullToRefresh and clearing
 * loadingMore so new items go in front of the existing list.
 */
package privaza.android.testimonail;

import android.support.v4.widget.SwipeRefreshLayout;

class TestimonialRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TestimonialFragment fragment;

    TestimonialRefreshListener(TestimonialFragment testimonialFragment) {
        fragment = testimonialFragment;
    }

    @Override
    public void onRefresh() {
        if (fragment.networkManager.isConnected()) {
            fragment.pullToRefresh = true;
            fragment.loadingMore = false;
            new LoadTestimonialListTask(
                    fragment).execute();
        } else {
            fragment.showToast("Please Check Your Internet.");
            // When offline, the spinner is stopped here, because no task will clear it.
            fragment.swipeRefresh.setRefreshing(false);
        }
    }
}
