/*
 * Click handler for the gallery choice in the given dialog: it asks the WallAskNowActivity to open
 * the gallery through its permission flow, then dismisses the dialog.
 */
package privaza.android.wall;

import android.app.Dialog;
import android.view.View;

class GalleryOptionClickListener implements View.OnClickListener{

    final WallAskNowActivity activity;
    final Dialog dialog;

    GalleryOptionClickListener(WallAskNowActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.openGalleryWithPermission();
        dialog.dismiss();
    }
}
