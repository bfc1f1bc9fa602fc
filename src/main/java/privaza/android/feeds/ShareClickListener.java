/*
 * Shares the single-update screen's feed item as plain text through the system chooser. It then
 * records the share both in the app config event log and through an AnalyticsTask.
 */
package privaza.android.feeds;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;

class ShareClickListener implements View.OnClickListener {
    final SingleUpdateActivity activity;

    ShareClickListener(SingleUpdateActivity activity) {
        this.activity = activity;
    }

    // Shares the update's message and image link
    @Override
    public void onClick(View v) {
        String shareText = activity.feedItem.getMessage();
        // The image URL follows the message after a blank line; for example, message "Open now"
        // becomes "Open now\n\n" followed by the URL.
        if (!TextUtils.isEmpty(activity.feedItem.getImages())) {
            shareText = shareText + "\n\n" + activity.feedItem.getImages();
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        activity.startActivity(Intent.createChooser(share, "Share via..."));
        // Both records are sent as soon as the chooser opens, whether or not a target is then
        // picked.
        activity.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), activity.getResources().getString(StringIds.analyticstxt_share_click), activity.featureName, 1);
        new AnalyticsTask(activity, activity.appFeatureId, activity.getResources().getString(StringIds.analyticstxt_share_click), activity.getResources().getString(StringIds.analyticstxt_success), activity.apiKey, activity.appId).execute();
    }
}
