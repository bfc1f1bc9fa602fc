/*
 * Starts a scroll-mode LoadTestimonialListTask when the list reaches its end, setting loadingMore
 * and clearing pullToRefresh so the task appends after the last item.
 */
package privaza.android.testimonail;

import privaza.android.baselib.customView.LoadMoreCallback;

class TestimonialLoadMoreListener implements LoadMoreCallback {
    final TestimonialFragment fragment;

    TestimonialLoadMoreListener(TestimonialFragment testimonialFragment) {
        fragment = testimonialFragment;
    }

    @Override
    public void onLoadMore() {
        if (fragment.networkManager.isConnected()) {
            fragment.pullToRefresh = false;
            fragment.loadingMore = true;
            new LoadTestimonialListTask(
                    fragment).execute();
        } else {
            // When offline, the footer is released here at once, because no task will call
            // onLoadMoreComplete.
            fragment.showToast("Please Check Your Internet.");
            fragment.listView.onLoadMoreComplete();
        }
    }
}
