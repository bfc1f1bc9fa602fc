/*
 * Starts a pull refresh of the private wall feed when the user swipes down, or shows a toast and
 * stops the spinner when there is no network.
 */
package privaza.android.wall;

import android.support.v4.widget.SwipeRefreshLayout;

//refresh listener class
class WallRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final WallFragment host;

    WallRefreshListener2(WallFragment host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        if (host.networkManager.isNetworkAvailable()) {
            host.isPullRefresh = true;
            host.isScrollLoad = false;
            new PrivateWallsTask(host).execute();
        } else {
            host.showToast("Error: Please Check Your Internet.");
            host.swipeRefresh.setRefreshing(false);
        }
    }
}
