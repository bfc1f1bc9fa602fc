/*
 * Caches one update-cart row's name view and detail container, which UpdateCartAdapter stores in
 * the row's tag.
 */
package ecommerce_77.android.app.cart2;

import android.widget.LinearLayout;
import android.widget.TextView;

class UpdateCartItemHolder {

    final UpdateCartAdapter adapter;

    TextView productNameView;
    LinearLayout detailLayout;

    UpdateCartItemHolder(UpdateCartAdapter adapter) {
        this.adapter = adapter;
    }
}
