/*
 * Attached to each contact-number row. A tap opens a Yes/No dialog titled with the app name, and
 * both button listeners receive this object to reach its fragment and number.
 */
package privaza.android.booking;

import android.app.AlertDialog;
import android.view.View;

import privaza.android.baselib.tasks.AppGlobals;

class ContactCallListener implements View.OnClickListener {
    final ReservationFragment fragment;
    /**
     * The number shown in the row and dialled if the user confirms.
     */
    final String number;

    ContactCallListener(ReservationFragment reservationFragment, String str) {
        fragment = reservationFragment;
        number = str;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle(AppGlobals.settings.getAppName());
        builder.setMessage("Do you want to Call ?");
        builder.setPositiveButton("Yes", new CallPermissionListener(this));
        builder.setNegativeButton("No", new CallCancelListener(this));
        builder.create().show();
    }
}
