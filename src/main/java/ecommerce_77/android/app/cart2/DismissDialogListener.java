/*
 * Dialog button handler that closes its dialog; the More page uses it as the cancel button of both
 * logout dialogs.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    DismissDialogListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
