/*
 * Handles a tap on a number in the contact dialog. The tapped group and child positions pick a
 * location and one of its option strings. That string becomes the activity's phone number. The
 * dialog then closes, and the call is either placed or the call permission is requested.
 */
package privaza.android.feeds;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListView;

class ContactClickListener implements ExpandableListView.OnChildClickListener {
    final SingleUpdateActivity activity;
    final Dialog dialog;

    ContactClickListener(SingleUpdateActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    // Calls the tapped number, asking for the call permission first if it has not been granted yet
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Indexing by group and then child matches how ContactAdapter lays out locations and their
        // options.
        activity.phoneNumber = activity.locations.get(groupPosition).getOptions().get(childPosition);
        dialog.dismiss();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        } else {
            activity.makeCall();
        }
        return true;
    }
}
