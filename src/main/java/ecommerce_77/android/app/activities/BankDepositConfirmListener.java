/*
 * Shows a confirmation dialog over the bank deposit activity when its view is clicked. The
 * positive button is handled by a ThankYouDialogListener and the negative button by a
 * DialogNoOpListener, and both are given this listener.
 */
package ecommerce_77.android.app.activities;

import android.app.AlertDialog;
import android.view.View;

import ecommerce_77.android.app.R;

/**
 * This class holds BankDeposit click actions
 */
class BankDepositConfirmListener implements View.OnClickListener {

    final BankDepositActivity bankDepositActivity;

    BankDepositConfirmListener(BankDepositActivity bankDepositActivity) {

        this.bankDepositActivity = bankDepositActivity;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(bankDepositActivity);
        // The dialog uses the activity as its context, so it shows in that activity's window.
        builder.setMessage(R.string.confirm_noted_bank_details).setPositiveButton(bankDepositActivity.getString(R.string.bnt_yes_proceed), new ThankYouDialogListener(this)).setNegativeButton(bankDepositActivity.getString(R.string.cancel_btn), new DialogNoOpListener(this));
        builder.create().show();

    }
}
