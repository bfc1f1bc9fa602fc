/*
 * Triggers paging for an AbsListView list. When the data store reports loading, pagination is on,
 * and the user scrolls within three rows of the end of the activity's categories list, it asks the
 * activity to send request 39 or 40. The isLoadingMore flag is set before the request so that
 * further scroll events do not send another one.
 */
package ecommerce_77.android.app.activities;

import android.view.View;
import android.widget.AbsListView;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.ErrorReporter;

class ProductListScrollListener implements AbsListView.OnScrollListener
{

    final SearchProductActivity activity;
    ProductListScrollListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // The threshold example: first visible row 10 with 5 rows visible and 18 categories gives
        // 10 + 5 + 3 = 18, which is at least 18, so the check fires.
        if (activity.dataStore.isLoading() && activity.isPagination && firstVisibleItem + visibleItemCount + 3 >= activity.categories.size())
        {
            try
            {
                // Request 39 goes out when the data store has items and request 40 when it is
                // empty with no network error. Nothing is sent while isLoadingMore is already set.
                // SearchHandler routes 39 to the load-more handler and 40 to the category-list
                // handler.
                if (!activity.isLoadingMore && !activity.dataStore.isEmpty())
                {
                    activity.isLoadingMore = true;
                    activity.footerProgress.setVisibility(View.VISIBLE);
                    activity.sendRequest(39, null);
                }
                else if (!activity.isLoadingMore && !activity.dataStore.isNetworkError())
                {
                    activity.isLoadingMore = true;
                    activity.footerProgress.setVisibility(View.VISIBLE);
                    activity.sendRequest(40, null);
                }
            }
            catch (Exception e)
            {
                new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
            }
        }
    }
}
