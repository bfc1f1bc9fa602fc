/*
 * Loads more search results as the RecyclerView nears its end. After each scroll it checks whether
 * the last visible row is within three of the product count. If results are not exhausted and no
 * search is running, it requests the next page, or when offline shows an end-of-list error.
 * Scrolling back away from the end clears the offline flag and hides the progress view.
 */
package ecommerce_77.android.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.ErrorReporter;

class ProductScrollListener extends RecyclerView.OnScrollListener
{
    final SearchProductActivity activity;

    ProductScrollListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState)
    {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        // E.g. with 20 products and the last visible position at 17, 17 + 3 = 20 reaches 20 and
        // triggers a load. The footer row at position 20 also satisfies the check.
        if (activity.gridLayoutManager.findLastVisibleItemPosition() + 3 >= activity.products.size())
        {
            try
            {

                // A set productsEnd or isSearching suppresses any request, so only one search runs
                // at a time and none runs after the last page.
                if (!activity.productsEnd && !activity.isSearching)
                {
                    if (activity.popularEndText.getVisibility() == View.VISIBLE)
                    {
                        activity.popularEndText.setVisibility(View.GONE);
                    }
                    if (activity.networkManager.isNetworkAvailable())
                    {
                        activity.popularProgress.setVisibility(View.VISIBLE);
                        if (activity.popularEndText.getVisibility() == View.VISIBLE)
                        {
                            activity.popularEndText.setVisibility(View.GONE);
                        }
                        // The end text is hidden and the progress view shown before requesting, so
                        // the footer shows loading rather than the error.
                        activity.requestSearchResults();
                    }
                    else
                    {
                        // The error text is set only when the end text is currently gone, so
                        // repeated scroll events do not reset it.
                        if (activity.popularEndText.getVisibility() == View.GONE)
                        {
                            activity.popularEndText.setText(R.string.popular_product_end_error);
                            activity.popularEndText.setVisibility(View.VISIBLE);
                        }
                        // pendingSearch makes the offline toast and the hiding of the progress
                        // view happen once per approach to the end, instead of on every scroll
                        // event.
                        if (!activity.pendingSearch)
                        {
                            activity.showToast(activity.getString(R.string.check_internet));
                            activity.popularProgress.setVisibility(View.GONE);
                            activity.pendingSearch = true;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
            }
        }
        else
        {
            // Leaving the end zone re-arms the offline toast for the next time the user reaches
            // the end.
            activity.pendingSearch = false;
            activity.popularProgress.setVisibility(View.GONE);
        }
    }
}
