package ecommerce_77.android.app.activities;

class ProductSpanSizeLookup2 extends android.support.v7.widget.cq
{
    final SearchProductActivity activity;

    ProductSpanSizeLookup2(SearchProductActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public int a(int i)
    {
        return activity.productAdapter != null && activity.productAdapter.isFooterPosition(i) ? activity.gridLayoutManager.b() : 1;
    }
}
