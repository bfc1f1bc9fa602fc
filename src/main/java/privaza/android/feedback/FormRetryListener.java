/*
 * Handles the success dialog's OK button. It rebuilds the whole form from the stored form JSON,
 * clearing typed answers, then dismisses the dialog.
 */
package privaza.android.feedback;

import android.content.DialogInterface;

class FormRetryListener implements DialogInterface.OnClickListener {
    final FeedbackFragment owner;

    FormRetryListener(FeedbackFragment feedbackfragment)
    {
        super();
        owner = feedbackfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        owner.renderForm(owner.formJson);
        dialoginterface.dismiss();
    }
}
