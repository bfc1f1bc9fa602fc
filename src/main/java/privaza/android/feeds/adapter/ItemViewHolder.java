/*
 * Keeps one row's name, address, direction and divider views together with the adapter that owns
 * the row.
 */
package privaza.android.feeds.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {

    final AddressAdapter adapter;

    TextView nameView;
    TextView addressView;
    ImageView directionView;
    TextView dividerView;

    ItemViewHolder(AddressAdapter adapter){

        this.adapter=adapter;
    }
}
