/*
 * Copies each text change of a mid-text field into the hint of the question at a fixed position in
 * the fragment's question list, and submit later reads that hint as the answer.
 */
package privaza.android.feedback;

import android.text.Editable;
import android.text.TextWatcher;


class AnswerTextWatcher
    implements TextWatcher {
    final FeedbackFragment owner;
    final int position;

    AnswerTextWatcher(FeedbackFragment feedbackfragment, int position)
    {
        super();
        owner = feedbackfragment;
        this.position = position;
    }


    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // The position must still index the same question; renderForm clears and refills the list,
        // but it also rebuilds these watchers.
        owner.questions.get(position).setHint(charsequence.toString());
    }
}
