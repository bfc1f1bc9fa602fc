/*
 * Dialog button listener with an empty click, so the dialog's own button behaviour is the only
 * effect.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class NoopCancelDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    NoopCancelDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
