package ecommerce_77.android.app.cart2;

import android.support.v7.widget.ey;
import android.view.View;

public class HeaderViewHolder extends ey {
    final ProductGridAdapter adapter;

    public HeaderViewHolder(ProductGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
