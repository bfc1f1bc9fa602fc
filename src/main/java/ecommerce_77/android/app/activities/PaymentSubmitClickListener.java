/*
 * Checks two things before payment. With no option chosen (selectedPosition -1), it shows the
 * select-payment toast. With no network, it shows the check-internet error. Only with both a
 * selection and a network does it open the confirm dialog for the chosen Group.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

class PaymentSubmitClickListener implements View.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentSubmitClickListener(PaymentOptionsActivity paymentOptionsActivity) {
        this.activity = paymentOptionsActivity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.adapter.selectedPosition != -1) {
            // The network is checked only after a selection exists, so the toast wins when both
            // conditions fail.
            if (this.activity.networkManager.isNetworkAvailable()) {
                this.activity.showConfirmDialog(this.activity.adapter.items.get(this.activity.adapter.selectedPosition));
                return;
            } else {
                this.activity.showErrorDialog(this.activity.getResources().getString(R.string.check_internet));
                return;
            }
        }
        this.activity.showToast(this.activity.getResources().getString(R.string.select_payment_mode));
    }
}
