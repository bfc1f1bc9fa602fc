/*
 * OK button of the submit-success dialog; it finishes the review activity through the task's
 * activity reference.
 */
package privaza.android.review;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {
    final SubmitReviewTask task;

    FinishDialogListener(SubmitReviewTask submitReviewTask) {
        this.task = submitReviewTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.finish();
    }
}
