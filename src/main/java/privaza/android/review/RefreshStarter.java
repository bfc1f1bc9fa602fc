/*
 * Runnable that ReviewFragment.onResume posts to show the swipe refresh spinner.
 */
package privaza.android.review;

class RefreshStarter implements Runnable{
    final ReviewFragment fragment;
    RefreshStarter(final ReviewFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void run() {
        fragment.swipeRefreshLayout.setRefreshing(true);
    }


}
