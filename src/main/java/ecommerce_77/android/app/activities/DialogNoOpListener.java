/*
 * A dialog button listener whose onClick does nothing. It only keeps a reference to the
 * BankDepositConfirmListener that created it.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {
    final BankDepositConfirmListener owner;

    DialogNoOpListener(BankDepositConfirmListener bankDepositConfirmListener) {
        this.owner = bankDepositConfirmListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
