/*
 * Reacts to a number picked in the contact list dialog. It stores the number on the activity, then
 * either asks for call confirmation or opens an SMS composer for that number and reports the SMS
 * click to analytics.
 */
package privaza.android.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import privaza.android.baselib.model.Setting;
import privaza.android.baselib.tasks.AnalyticsTask;

class ContactClickListener implements ExpandableListView.OnChildClickListener{
    final FullImagesShowActivity activity;
    final ArrayList<Setting> settings;
    final boolean isCall;

    ContactClickListener(FullImagesShowActivity activity, ArrayList<Setting> settings, boolean isCall) {
        this.activity = activity;
        this.settings = settings;
        this.isCall = isCall;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Groups map to entries of settings and children to each entry's options, so the list view
        // must be built from this same list.
        activity.phoneNumber = settings.get(groupPosition).getOptions().get(childPosition);
        if(isCall)
            activity.showCallConfirmation();
        else{
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            // Encoding keeps characters such as + or spaces in the number from breaking the smsto
            // URI.
            smsIntent.setData(Uri.parse("smsto:" +Uri.encode(activity.phoneNumber)));
            smsIntent.putExtra("sms_body", "");
            activity.startActivity(smsIntent);
            new AnalyticsTask(activity, activity.appFeatureId, activity.getResources().getString(StringIds.analyticstxt_sms_click), activity.getResources().getString(StringIds.analyticstxt_success), activity.apiKey, activity.appId).execute();
        }
        // Returning false leaves the click unconsumed for the list view.
        return false;
    }

}
