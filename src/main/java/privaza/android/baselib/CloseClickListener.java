/*
 * Neutral-button handler for the rate dialog; onClick takes no action, so pressing close only
 * dismisses the dialog.
 */
package privaza.android.baselib;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {


    final RateAppActivity activity;

    CloseClickListener(RateAppActivity rateAppActivity) {
        activity = rateAppActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
