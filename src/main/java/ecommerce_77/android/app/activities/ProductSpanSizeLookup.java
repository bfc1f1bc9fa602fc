package ecommerce_77.android.app.activities;

class ProductSpanSizeLookup extends android.support.v7.widget.cq {
    final ProductActivity productActivity;

    ProductSpanSizeLookup(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public int a(int i) {
        return productActivity.productAdapter.isFullWidthItem(i) ? productActivity.gridLayoutManager.b() : 1;
    }
}
