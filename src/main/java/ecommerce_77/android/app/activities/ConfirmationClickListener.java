/*
 * Hands the confirm tap to OrderConfirmationActivity.finishWithSelectedAddress, which holds all of
 * the confirmation logic.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class ConfirmationClickListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    ConfirmationClickListener(OrderConfirmationActivity orderConfirmationActivity) {
        this.activity = orderConfirmationActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finishWithSelectedAddress();
    }
}
