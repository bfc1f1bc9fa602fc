package privaza.android.baselib.customView;

//Asked by a LoadMoreListView for more items when it is scrolled to its end
public interface LoadMoreCallback {
    /**
     * Called once per load. It is not called again until LoadMoreListView.onLoadMoreComplete runs.
     */
    void onLoadMore();
}
