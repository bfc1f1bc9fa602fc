/*
 * Dialog button listener whose click does nothing, leaving only the dialog's own button behaviour.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    NoopDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
