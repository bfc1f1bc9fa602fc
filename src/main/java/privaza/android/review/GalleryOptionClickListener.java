/*
 * Gallery choice in the image-source dialog: starts the read-storage permission check, which opens
 * the picker once allowed, then dismisses the dialog.
 */
package privaza.android.review;

import android.app.Dialog;
import android.view.View;

class GalleryOptionClickListener implements View.OnClickListener {
    final AskNowActivity activity;
    final Dialog dialog;

    GalleryOptionClickListener(AskNowActivity askNowActivity, Dialog dialog) {
        this.activity = askNowActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.checkReadStoragePermission();
        this.dialog.dismiss();
    }
}
