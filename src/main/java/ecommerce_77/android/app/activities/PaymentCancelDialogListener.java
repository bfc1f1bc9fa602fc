/*
 * A dialog button handler that cancels the dialog and then finishes PaymentOptionsActivity, so the
 * user leaves the payment screen rather than only closing the prompt.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class PaymentCancelDialogListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentCancelDialogListener(PaymentOptionsActivity paymentOptionsActivity) {
        this.activity = paymentOptionsActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        this.activity.finish();
    }
}
