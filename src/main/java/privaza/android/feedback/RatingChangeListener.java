package privaza.android.feedback;

import android.widget.RatingBar;


class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    final FeedbackFragment owner;
    final int position;

    RatingChangeListener(FeedbackFragment feedbackfragment, int i)
    {
        super();
        owner = feedbackfragment;
        position = i;
    }

    @Override
    public void onRatingChanged(RatingBar ratingbar, float f, boolean flag)
    {
        owner.questions.get(position).setHint(String.valueOf(f));
    }
}
