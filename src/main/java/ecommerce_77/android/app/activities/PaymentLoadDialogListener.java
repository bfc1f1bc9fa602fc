/*
 * Loads payment options from a dialog button. When the network is available, it shows a progress
 * dialog and sends request code 26 with "TAG" set to the R.string.list value. Otherwise it shows
 * the no-internet error dialog.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import ecommerce_77.android.app.R;

class PaymentLoadDialogListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentLoadDialogListener(PaymentOptionsActivity paymentOptionsActivity) {
        this.activity = paymentOptionsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (this.activity.networkManager.isNetworkAvailable()) {
            this.activity.progressDialog.setTitle(this.activity.getResources().getString(R.string.loading_payment_options));
            this.activity.progressDialog.setMessage(this.activity.getResources().getString(R.string.please_wait_msg));
            this.activity.progressDialog.show();
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", this.activity.getResources().getString(R.string.list));
            this.activity.sendRequest(26, bundle);
            // The dialog is cancelled here only after the request has been sent. On the offline
            // path this handler does not cancel it.
            dialogInterface.cancel();
            return;
        }
        this.activity.showErrorDialog(this.activity.getResources().getString(R.string.internet_unavailble));
    }
}
