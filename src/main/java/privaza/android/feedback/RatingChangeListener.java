/*
 * Stores every rating bar change as the text form of the rating in the question's hint; for
 * example, 3.5 stars become "3.5", which submit sends as the answer.
 */
package privaza.android.feedback;

import android.widget.RatingBar;


class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final FeedbackFragment owner;
    final int position;

    RatingChangeListener(FeedbackFragment feedbackfragment, int position)
    {
        super();
        owner = feedbackfragment;
        this.position = position;
    }

    @Override
    public void onRatingChanged(RatingBar ratingbar, float rating, boolean fromUser)
    {
        owner.questions.get(position).setHint(String.valueOf(rating));
    }
}
