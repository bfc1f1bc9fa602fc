/*
 * Opens EditAddressActivity for one row's address. The ProductInfo at the position captured when
 * the row was bound is passed as the "TAG" extra, and the editor slides in from the right.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

class EditAddressItemClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;
    final int position;

    EditAddressItemClickListener(AddressListAdapter addressListAdapter, int position) {
        this.adapter = addressListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.owner, EditAddressActivity.class);
        // The position is looked up in the adapter's current list at click time, so it relies on
        // that index still being valid after any setAddresses call.
        intent.putExtra("TAG", this.adapter.addresses.get(this.position));
        this.adapter.owner.startActivity(intent);
        this.adapter.owner.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
