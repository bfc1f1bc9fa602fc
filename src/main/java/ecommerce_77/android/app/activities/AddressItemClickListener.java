/*
 * Marks the tapped row as the selected address in MyAddressesActivity's adapter and redraws the
 * list so that row shows the selected icon. ContinueAddressClickListener later reads the same
 * selectedPosition.
 */
package ecommerce_77.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.ErrorReporter;

class AddressItemClickListener implements AdapterView.OnItemClickListener {
    final MyAddressesActivity activity;

    AddressItemClickListener(MyAddressesActivity myAddressesActivity) {
        this.activity = myAddressesActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any failure is handed to ErrorReporter with the app id, api key and this class name, and
        // is then executed instead of escaping the tap.
        try {
            this.activity.addressAdapter.selectedPosition = position;
            this.activity.addressAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            new ErrorReporter(this.activity, e, this.activity.getResources().getString(R.string.app_id), this.activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
