/*
 * Caches the child views of one address row so AddressListAdapter.getView can rebind a recycled
 * row without repeating findViewById. The holder is stored as the row's tag and keeps a reference
 * to the adapter that created it.
 */
package ecommerce_77.android.app.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class AddressViewHolder {
    TextView address;
    final AddressListAdapter adapter;
    View borderView;
    TextView bottomView;
    TextView city;
    TextView country;
    LinearLayout editView;
    TextView mobile;
    TextView name;
    LinearLayout removeView;
    ImageView selectedIcon;
    TextView state;

    AddressViewHolder(AddressListAdapter addressListAdapter) {
        this.adapter = addressListAdapter;
    }
}
