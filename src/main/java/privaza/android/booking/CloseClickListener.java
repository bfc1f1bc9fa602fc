/*
 * Dialog button handler that rebuilds the reservation form from the fragment's stored form JSON
 * and then closes the dialog.
 */
package privaza.android.booking;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final ReservationFragment fragment;

    CloseClickListener(ReservationFragment reservationFragment) {
        fragment = reservationFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.buildForm(fragment.formJson);
        dialog.dismiss();
    }
}
