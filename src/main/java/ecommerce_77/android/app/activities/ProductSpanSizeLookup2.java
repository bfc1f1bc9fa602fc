/*
 * Makes the footer row span the full width of the grid and gives every product cell one column,
 * using the adapter's isFooterPosition. While no adapter is set, every position gets one span.
 */
package ecommerce_77.android.app.activities;

class ProductSpanSizeLookup2 extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup
{
    final SearchProductActivity activity;

    ProductSpanSizeLookup2(SearchProductActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int i)
    {
        return activity.productAdapter != null && activity.productAdapter.isFooterPosition(i) ? activity.gridLayoutManager.getSpanCount() : 1;
    }
}
