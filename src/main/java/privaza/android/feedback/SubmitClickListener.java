/*
 * Sends a tap on the form's submit button to the fragment's submit method, which validates the
 * answers and sends them.
 */
package privaza.android.feedback;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final FeedbackFragment owner;

    SubmitClickListener(FeedbackFragment feedbackfragment)
    {
        super();
        owner = feedbackfragment;
    }

    @Override
    public void onClick(View view)
    {
        owner.submit();
    }
}
