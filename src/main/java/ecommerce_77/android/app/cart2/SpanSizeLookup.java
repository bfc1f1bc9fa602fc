package ecommerce_77.android.app.cart2;

import android.support.v7.widget.cq;

class SpanSizeLookup extends cq {
    final HomeFragment owner;

    SpanSizeLookup(HomeFragment homeFragment) {
        super();
        owner = homeFragment;
    }

    @Override
    public int a(int position) {
        return (owner.productAdapter.isHeaderPosition(position) || owner.productAdapter.isFooterPosition(position)) ? owner.gridLayoutManager.b() : 1;
    }
}
