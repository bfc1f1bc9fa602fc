/*
 * Click handler that hands every tap straight to the fragment's submitReservation.
 */
package privaza.android.booking;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final ReservationFragment fragment;

    SubmitClickListener(ReservationFragment reservationFragment) {
        fragment = reservationFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.submitReservation();
    }
}
