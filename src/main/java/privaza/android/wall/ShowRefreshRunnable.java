package privaza.android.wall;

class ShowRefreshRunnable implements Runnable {
    final WallFragment2 activity;
    ShowRefreshRunnable(WallFragment2 activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.swipeRefreshLayout.setRefreshing(true);
    }
}
