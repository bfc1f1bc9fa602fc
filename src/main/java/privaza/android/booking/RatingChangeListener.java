/*
 * Stores a star rating picked by the user as text in its form field's hint; for example, 3.5 stars
 * becomes "3.5".
 */
package privaza.android.booking;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final ReservationFragment fragment;
    final int position;

    RatingChangeListener(ReservationFragment reservationFragment, int position) {
        fragment = reservationFragment;
        this.position = position;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Changes made from code are ignored, so only the user's own pick is recorded.
        if (fromUser) {
            fragment.formFields.get(position).setHint(String.valueOf(rating));
        }
    }
}
