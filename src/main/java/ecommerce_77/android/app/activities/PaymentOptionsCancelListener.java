/*
 * Dialog button listener for the payment options activity. Its onClick body is empty, so a click
 * leaves everything to the dialog's own default handling.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class PaymentOptionsCancelListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity paymentActivity;

    PaymentOptionsCancelListener(PaymentOptionsActivity paymentActivity) {
        this.paymentActivity = paymentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
