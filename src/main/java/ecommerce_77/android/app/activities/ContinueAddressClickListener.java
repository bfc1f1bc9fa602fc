/*
 * Submits the chosen address from MyAddressesActivity. With a selection, it shows a progress
 * dialog and sends request code 22 carrying that address. With no selection, it asks the user to
 * add an address.
 */
package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;

class ContinueAddressClickListener implements View.OnClickListener {
    final MyAddressesActivity activity;

    ContinueAddressClickListener(MyAddressesActivity myAddressesActivity) {
        this.activity = myAddressesActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.addressAdapter.selectedPosition != -1) {
            this.activity.progressDialog.setTitle(this.activity.getResources().getString(R.string.check_pincode));
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.please_wait_msg));
            this.activity.progressDialog.show();
            Bundle bundle = new Bundle();
            // "TAG" holds the key string R.string.add, and the selected ProductInfo is stored
            // under that same key. MyAddressesHandler routes messages with what 22 to
            // handleResponseMessage.
            bundle.putString("TAG", this.activity.getString(R.string.add));
            bundle.putSerializable(this.activity.getString(R.string.add), this.activity.addressAdapter.addresses.get(this.activity.addressAdapter.selectedPosition));
            this.activity.sendRequest(22, bundle);
            return;
        }
        // Reached only when selectedPosition is -1, which includes an empty list where no row can
        // be tapped.
        this.activity.showToast("Please add address for delivery.");
    }
}
