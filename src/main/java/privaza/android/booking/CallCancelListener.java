/*
 * Handles the "No" button of the call confirmation dialog by doing nothing, so no call is placed.
 */
package privaza.android.booking;

import android.content.DialogInterface;

class CallCancelListener implements DialogInterface.OnClickListener {
    final ContactCallListener listener;

    CallCancelListener(ContactCallListener contactCallListener) {
        listener = contactCallListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
