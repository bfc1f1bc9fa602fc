package privaza.android.wall;

import android.support.v4.widget.SwipeRefreshLayout;

class WallRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WallFragment2 fragment;
    WallRefreshListener(WallFragment2 fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if(fragment.networkManager.isConnected()) {
            fragment.isPullRefresh = true;
            fragment.isScrollLoad = false;
            new GetWallsAsyncTask(fragment).execute();
        } else {
            fragment.showToast("Please Check Your Internet.");
            fragment.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
