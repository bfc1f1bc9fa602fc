package privaza.android.wall;

import android.support.v4.widget.SwipeRefreshLayout;

class WallRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final WallFragment2 activity;
    WallRefreshListener(WallFragment2 activity){
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if(activity.networkManager.isConnected()) {
            activity.hasItems = true;
            activity.reloading = false;
            new GetWallsAsyncTask(activity).execute();
        } else {
            activity.showToast("Please Check Your Internet.");
            activity.swipeRefreshLayout.setRefreshing(false);
        }
    }
}
