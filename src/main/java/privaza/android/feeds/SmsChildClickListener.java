/*
 * Handles taps on child rows of an expandable list whose groups are Setting objects, each with a
 * list of options. The tapped option is stored as the fragment's phone number. In direct-open mode
 * the fragment then shows its call confirmation. Otherwise an analytics event is sent, the SMS
 * composer opens addressed to that number, and an analytics task records success.
 */
package privaza.android.feeds;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import privaza.android.baselib.model.Setting;
import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;

class SmsChildClickListener implements ExpandableListView.OnChildClickListener {
    final FeedsFragment fragment;
    final ArrayList feeds;
    final boolean directOpen;

    SmsChildClickListener(FeedsFragment feedsFragment, ArrayList arrayList, boolean directOpen) {
        fragment = feedsFragment;
        feeds = arrayList;
        this.directOpen = directOpen;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // groupPosition indexes feeds and childPosition indexes that group's options. A group that
        // is not a Setting throws ClassCastException.
        Setting setting = (Setting) feeds.get(groupPosition);
        fragment.phoneNumber = setting.getOptions().get(childPosition);
        if (directOpen) {
            fragment.showCallConfirmation();
        } else {
            fragment.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), fragment.getResources().getString(StringIds.analyticstxt_sms_click), fragment.featureName, 1);
            Intent intent = new Intent("android.intent.action.SENDTO");
            // The number is URI-encoded so characters such as "+" or spaces survive in the smsto:
            // URI. The empty sms_body opens a blank message.
            intent.setData(Uri.parse("smsto:" + Uri.encode(fragment.phoneNumber)));
            intent.putExtra("sms_body", "");
            fragment.startActivity(intent);
            // Success is recorded as soon as startActivity returns, not when a message is actually
            // sent.
            new AnalyticsTask(fragment.activity, fragment.appFeatureId, fragment.getResources().getString(StringIds.analyticstxt_sms_click), fragment.getResources().getString(StringIds.analyticstxt_success), fragment.apiKey, fragment.appId).execute(new String[0]);
        }
        // Returning false reports the click as not consumed.
        return false;
    }
}
