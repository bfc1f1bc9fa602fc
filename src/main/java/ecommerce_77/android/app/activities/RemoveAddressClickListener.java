/*
 * The remove button handler for address rows. A tap shows the api_not_available string as a toast
 * through the adapter's owning MyAddressesActivity, and the list is left unchanged.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

class RemoveAddressClickListener implements View.OnClickListener {
    final AddressListAdapter adapter;

    RemoveAddressClickListener(AddressListAdapter addressListAdapter) {
        this.adapter = addressListAdapter;
    }

    @Override
    public void onClick(View view) {
        this.adapter.owner.showToast(this.adapter.owner.getString(R.string.api_not_available));
    }
}
