/*
 * Span lookup for the two-column product grid: header and footer positions take every column, and
 * each product takes a single column.
 */
package ecommerce_77.android.app.cart2;

import android.support.v7.widget.GridLayoutManager;

class SpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    final HomeFragment owner;

    SpanSizeLookup(HomeFragment homeFragment) {
        super();
        owner = homeFragment;
    }

    @Override
    public int getSpanSize(int position) {
        return (owner.productAdapter.isHeaderPosition(position) || owner.productAdapter.isFooterPosition(position)) ? owner.gridLayoutManager.getSpanCount() : 1;
    }
}
