/*
 * Closes the dialog it is attached to when its button is pressed, as used for the alert shown
 * after a testimonial is submitted.
 */
package privaza.android.testimonail;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SubmitTestimonialTask task;

    DismissDialogListener(SubmitTestimonialTask submitTestimonialTask) {
        task = submitTestimonialTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
