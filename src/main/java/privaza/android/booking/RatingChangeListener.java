package privaza.android.booking;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final ReservationFragment fragment;
    final int position;

    RatingChangeListener(ReservationFragment reservationFragment, int i) {
        fragment = reservationFragment;
        position = i;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if (fromUser) {
            fragment.formFields.get(position).setHint(String.valueOf(rating));
        }
    }
}
