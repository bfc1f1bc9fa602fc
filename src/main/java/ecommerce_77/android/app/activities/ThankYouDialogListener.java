/*
 * Runs once the bank deposit dialog is confirmed. It replaces the bank deposit screen with
 * ThankYouActivity, passing its paymentAmount as "payment_amount" and its orderId as "orderId".
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;
import android.content.Intent;

import ecommerce_77.android.app.R;

class ThankYouDialogListener implements DialogInterface.OnClickListener {
    final BankDepositConfirmListener owner;

    ThankYouDialogListener(BankDepositConfirmListener bankDepositConfirmListener) {
        this.owner = bankDepositConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.owner.bankDepositActivity, ThankYouActivity.class);
        intent.putExtra("payment_amount", this.owner.bankDepositActivity.paymentAmount);
        intent.putExtra("orderId", this.owner.bankDepositActivity.orderId);
        // finish only marks the activity to close, so startActivity and overridePendingTransition
        // called on it afterwards still launch the thank-you screen with the right-in animation.
        this.owner.bankDepositActivity.finish();
        this.owner.bankDepositActivity.startActivity(intent);
        this.owner.bankDepositActivity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
