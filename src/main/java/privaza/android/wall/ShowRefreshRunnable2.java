package privaza.android.wall;

//posted to the swipe refresh layout to show its refreshing indicator
class ShowRefreshRunnable2 implements Runnable {
    final WallFragment host;

    ShowRefreshRunnable2(WallFragment host) {
        this.host = host;
    }

    /**
     * Used by onResume to show the spinner for the pull refresh it starts.
     */
    @Override
    public void run() {
        host.swipeRefresh.setRefreshing(true);
    }
}
