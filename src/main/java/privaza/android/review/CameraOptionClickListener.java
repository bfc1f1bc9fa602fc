/*
 * Camera choice in the image-source dialog: starts the camera permission chain, then dismisses the
 * dialog.
 */
package privaza.android.review;

import android.app.Dialog;
import android.view.View;

class CameraOptionClickListener implements View.OnClickListener {
    final AskNowActivity activity;
    final Dialog dialog;

    CameraOptionClickListener(AskNowActivity askNowActivity, Dialog dialog) {
        this.activity = askNowActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.activity.checkCameraPermission();
        // Dismissing after starting the chain leaves the dialog closed even when a permission
        // prompt appears.
        this.dialog.dismiss();
    }
}
