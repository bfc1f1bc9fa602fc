/*
 * Wraps the single header view that ProductGridAdapter shows at position 0; no data is bound to
 * it.
 */
package ecommerce_77.android.app.cart2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    final ProductGridAdapter adapter;

    public HeaderViewHolder(ProductGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
