/*
 * Copies each rating-bar change into the activity's rating field, which submitReview checks and
 * uploadReview sends.
 */
package privaza.android.review;

import android.widget.RatingBar;

class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final AskNowActivity activity;

    RatingChangeListener(AskNowActivity askNowActivity) {
        this.activity = askNowActivity;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        this.activity.rating = rating;
    }
}
