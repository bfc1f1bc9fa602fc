/*
 * Starts EditAddressActivity from the addresses screen with no extras, unlike
 * EditAddressItemClickListener, which passes the chosen address under "TAG". The new screen slides
 * in from the right.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

class AddAddressClickListener implements View.OnClickListener {
    final MyAddressesActivity activity;

    AddAddressClickListener(MyAddressesActivity myAddressesActivity) {
        this.activity = myAddressesActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, EditAddressActivity.class));
        this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
