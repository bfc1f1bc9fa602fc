/*
 * Opens the fragment's contact dialog for one feed row. It prefers the feed's own locations and
 * falls back to the adapter's location JSON, parsed through appConfig.
 */
package privaza.android.feeds.adapter;

import android.view.View;

import java.util.ArrayList;

import privaza.android.baselib.model.Setting;
import privaza.android.feeds.model.PlaceDetails;

class CallClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final PlaceDetails feed;

    CallClickListener(FeedAdapter adapter, PlaceDetails feed) {
        this.adapter = adapter;
        this.feed = feed;
    }

    // Lists the update's own locations, else the call widget's, with their numbers to call
    @Override
    public void onClick(View v) {
        ArrayList<Setting> places = feed.getLocations();
        // If the feed's list is empty and the adapter has no JSON, the empty list still reaches
        // the dialog; only null skips it.
        if ((places == null || places.isEmpty()) && adapter.locations != null) {
            places = adapter.fragment.appConfig.parseLocations(adapter.locations);
        }
        if (places != null) {
            adapter.fragment.showContactDialog(places, true, adapter.featureName);
        }
    }
}
