/*
 * Pages in more wall items as the user scrolls: once the last visible row comes within three rows
 * of the end of the shared list, it starts a scroll load through PrivateWallsTask, guarded by the
 * fragment's isLoadingMore and isLoadingEnd flags.
 */
package privaza.android.wall;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import privaza.android.baselib.tasks.ErrorReporter;

//scroll listener class
class WallScrollListener2 extends RecyclerView.OnScrollListener {
    final WallFragment host;

    WallScrollListener2(WallFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int lastVisiblePosition = host.layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items, reaching position 17 gives 17 + 3 = 20, which starts a load.
        // With an empty list the position is -1, and -1 + 3 still meets 0.
        if (lastVisiblePosition + 3 >= WallItemStore.privateWallItems.size()) {
            try {
                if (!host.isLoadingMore && !host.isLoadingEnd) {
                    // Set before the task starts so later scroll events do nothing until
                    // PrivateWallsTask clears it on response, or the no-network branch below
                    // clears it.
                    host.isLoadingMore = true;
                    host.footerProgress.setVisibility(View.VISIBLE);
                    if (host.endsTextView.getVisibility() == View.VISIBLE) {
                        host.endsTextView.setVisibility(View.GONE);
                    }
                    if (host.networkManager.isNetworkAvailable()) {
                        host.isPullRefresh = false;
                        host.isScrollLoad = true;
                        new PrivateWallsTask(host).execute();
                    } else {
                        host.showToast("Error: Please Check Your Internet.");
                        host.footerProgress.setVisibility(View.GONE);
                        host.isLoadingMore = false;
                    }
                }
            } catch (Exception e) {
                new ErrorReporter(host.activity, e, host.appId, host.apiKey, this.getClass().getSimpleName());
            }
        }
    }
}
