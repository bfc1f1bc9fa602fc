/*
 * Runs when Yes is pressed on the call confirmation. If CALL_PHONE is already granted it calls at
 * once; otherwise it asks for the permission with request code 1, which the activity's
 * onRequestPermissionsResult matches before calling makeCall. The dialog is dismissed either way.
 */
package privaza.android.gallery;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

class CallConfirmListener implements DialogInterface.OnClickListener {
    final FullImagesShowActivity activity;

    CallConfirmListener(FullImagesShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            activity.makeCall();
        }
        dialog.dismiss();
    }
}
