/*
 * Dialog button handler that leads to a phone call from the feeds fragment. If the CALL_PHONE
 * permission is missing it asks for it, and otherwise it calls the fragment's makeCall directly.
 * Either way the dialog closes.
 */
package privaza.android.feeds;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

class CallPermissionListener implements DialogInterface.OnClickListener {
    final FeedsFragment fragment;

    CallPermissionListener(FeedsFragment feedsFragment) {
        fragment = feedsFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Ask for the call permission first if it has not been granted yet
        if (android.support.v4.content.ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The result arrives in the fragment's onRequestPermissionsResult with request code 1.
            fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            fragment.makeCall();
        }
        // Runs in both branches, so the dialog never stays open behind the permission prompt.
        dialogInterface.dismiss();
    }
}
