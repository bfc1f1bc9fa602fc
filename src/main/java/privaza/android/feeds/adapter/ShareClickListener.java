/*
 * Shares one feed row's message through the system chooser, followed by a blank line and the image
 * URL when there is one. It then logs the share through the fragment's appConfig and an
 * AnalyticsTask, using the adapter's feature name, feature id, key and app id.
 */
package privaza.android.feeds.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.feeds.StringIds;
import privaza.android.feeds.model.PlaceDetails;

class ShareClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final PlaceDetails feed;

    ShareClickListener(FeedAdapter adapter, PlaceDetails feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    // Shares the update's message and image link
    @Override
    public void onClick(View v) {
        String shareText = feed.getMessage();
        // An empty or null image URL leaves only the message.
        if (!TextUtils.isEmpty(feed.getImages())) {
            shareText = shareText + "\n\n" + feed.getImages();
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        adapter.context.startActivity(Intent.createChooser(share, "Share via..."));
        // Both records are made as soon as the chooser starts, whatever the user then picks.
        adapter.fragment.appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), adapter.context.getResources().getString(StringIds.analyticstxt_share_click), adapter.featureName, 1);
        new AnalyticsTask(adapter.context, adapter.appFeatureId, adapter.context.getResources().getString(StringIds.analyticstxt_share_click), adapter.context.getResources().getString(StringIds.analyticstxt_success), adapter.apiKey, adapter.appId).execute();
    }
}
