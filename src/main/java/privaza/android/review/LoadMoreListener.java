/*
 * Handles the list's load-more request for the fragment.
 */
package privaza.android.review;

import privaza.android.baselib.customView.LoadMoreCallback;

class LoadMoreListener implements LoadMoreCallback{
    final ReviewFragment fragment;
    LoadMoreListener(final ReviewFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onLoadMore() {
        //load more reviews
        if(fragment.networkManager.isNetworkAvailable()){
            // The flags are set before the task starts, so load-more mode is already in place when
            // it runs.
            fragment.refreshing=false;
            fragment.loadingMore=true;
            new GetReviewsTask(fragment).execute();
        }else{
            fragment.showToast("Please Check Your Internet.");
            // Offline, no task starts, so the list's load-more call is completed here.
            fragment.listView.onLoadMoreComplete();
        }

    }
}
