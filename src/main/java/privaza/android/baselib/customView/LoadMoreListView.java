/*
 * List view that watches its own scrolling and, when a user scroll shows the last item, calls its
 * LoadMoreCallback once and shows a spinner footer. The loadingMore flag blocks further calls
 * until onLoadMoreComplete clears it. That call also hides the footer, so every onLoadMore must be
 * answered with it or no later load starts.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

//A ListView that asks its LoadMoreCallback for more items, showing a progress footer,
//when the user scrolls to its last item
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private LoadMoreCallback loadMoreCallback;
    private ProgressBar footer;
    private boolean loadingMore;
    private int scrollState = SCROLL_STATE_IDLE;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
        // The footer is added as not selectable. Because it is part of the list, onScroll's
        // totalItemCount counts it.
        addFooterView(footer, null, false);
        // The view is its own scroll listener. A later setOnScrollListener call replaces it, and
        // then no loads start.
        setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(LoadMoreCallback loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    //Called when the items asked for have arrived (or could not be had)
    public void onLoadMoreComplete() {
        loadingMore = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Recorded so that loads start only during scrolling, not from scroll callbacks fired
        // while the list is idle.
        this.scrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (loadMoreCallback != null && !loadingMore && scrollState != SCROLL_STATE_IDLE
                && visibleItemCount < totalItemCount && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loadingMore = true;
            footer.setVisibility(VISIBLE);
            loadMoreCallback.onLoadMore();
        }
    }
}
