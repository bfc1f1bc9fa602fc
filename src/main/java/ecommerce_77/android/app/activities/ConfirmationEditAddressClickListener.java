/*
 * Opens EditAddressActivity from the order confirmation screen with no extras. The confirmation
 * screen is not finished, so it stays beneath the editor on the back stack. The editor slides in
 * from the right.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

class ConfirmationEditAddressClickListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    ConfirmationEditAddressClickListener(OrderConfirmationActivity orderConfirmationActivity) {
        this.activity = orderConfirmationActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, EditAddressActivity.class));
        this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
