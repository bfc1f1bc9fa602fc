/*
 * Makes the position that the adapter reports as its last span every column of the grid, while
 * every other item takes a single column.
 */
package ecommerce_77.android.app.activities;

class ProductSpanSizeLookup extends android.support.v7.widget.GridLayoutManager.SpanSizeLookup {
    final ProductActivity productActivity;

    ProductSpanSizeLookup(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public int getSpanSize(int i) {
        return productActivity.productAdapter.isLastPosition(i) ? productActivity.gridLayoutManager.getSpanCount() : 1;
    }
}
