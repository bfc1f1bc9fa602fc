/*
 * Dialog button listener that closes the product details screen, whichever button it is attached
 * to.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final ProductDetailsActivity activity;

    FinishDialogListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so any button using this listener finishes the activity.
        activity.finish();
    }
}
