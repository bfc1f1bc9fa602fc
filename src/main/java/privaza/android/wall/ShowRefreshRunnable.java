package privaza.android.wall;

class ShowRefreshRunnable implements Runnable {
    final WallFragment2 fragment;
    ShowRefreshRunnable(WallFragment2 fragment){
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.swipeRefreshLayout.setRefreshing(true);
    }
}
