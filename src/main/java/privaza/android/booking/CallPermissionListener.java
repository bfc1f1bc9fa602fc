/*
 * Handles the "Yes" button of the call dialog. It hands the chosen number to the fragment, then
 * either asks for the phone-call permission or places the call at once, and closes the dialog.
 */
package privaza.android.booking;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

class CallPermissionListener implements DialogInterface.OnClickListener {
    final ContactCallListener listener;

    CallPermissionListener(ContactCallListener contactCallListener) {
        listener = contactCallListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stored first, because the call may happen later from the permission callback, which
        // reads only this field.
        listener.fragment.phoneNumber = listener.number;
        if (ContextCompat.checkSelfPermission(listener.fragment.getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the code the fragment's permission callback checks.
            listener.fragment.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            listener.fragment.callPhone();
        }
        dialog.dismiss();
    }
}
