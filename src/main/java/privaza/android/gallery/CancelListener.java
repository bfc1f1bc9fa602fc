/*
 * Closes the call confirmation dialog when No is pressed; the activity it holds is left untouched.
 */
package privaza.android.gallery;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
    final FullImagesShowActivity activity;

    CancelListener(FullImagesShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
