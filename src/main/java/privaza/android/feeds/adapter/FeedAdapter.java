/*
 * Adapts a list of PlaceDetails feeds to rows of the feeds_1_list_item layout for FeedsFragment.
 * Each row shows the app name and profile picture from AppGlobals settings, along with the feed's
 * relative time, message and optional image. Each row also gets share and call listeners bound to
 * that feed. Those listeners read the adapter's context, fragment, location JSON, feature name and
 * parsed app id and key, which is why those fields are package-visible.
 */
package privaza.android.feeds.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.TimeFormatter;
import privaza.android.feeds.FeedsFragment;
import privaza.android.feeds.IdResources;
import privaza.android.feeds.LayoutIds;
import privaza.android.feeds.model.PlaceDetails;

// The feed list: each update with its date, message, image and share / call buttons
public class FeedAdapter extends BaseAdapter {
    final Context context;
    final FeedsFragment fragment;
    /**
     * Fallback locations for feeds that have none of their own; CallClickListener reads them.
     */
    final JSONArray locations;
    final String featureName, appFeatureId;
    /**
     * Parsed from appDetails in the constructor. They stay null if that JSON fails to parse, and
     * optString gives an empty string for a missing key.
     */
    String appId, apiKey;
    private ArrayList<PlaceDetails> feeds;
    private LayoutInflater inflater;
    private TimeFormatter formatter;

    public FeedAdapter(Context context, FeedsFragment fragment, ArrayList<PlaceDetails> feeds, JSONArray locations, String appDetails, String featureName, String appFeatureId) {
        this.context = context;
        this.fragment = fragment;
        this.feeds = feeds;
        this.locations = locations;
        this.featureName = featureName;
        this.appFeatureId = appFeatureId;
        try {
            JSONObject jsonObject = new JSONObject(appDetails);
            appId = jsonObject.optString("app_id");
            apiKey = jsonObject.optString("api_key");
        } catch (Exception e) {
            e.printStackTrace();
        }
        inflater = LayoutInflater.from(context);
        formatter = TimeFormatter.getInstance();
    }

    /**
     * Keeps the passed list itself rather than a copy, then asks the list view to redraw.
     */
    public void updateFeeds(ArrayList<PlaceDetails> feeds) {
        this.feeds = feeds;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return feeds.size();
    }

    @Override
    public Object getItem(int i) {
        return feeds.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // Recycled rows carry no holder, so every view is looked up again on each bind.
        if (view == null) {
            view = inflater.inflate(LayoutIds.feeds_1_list_item, parent, false);
        }
        PlaceDetails feed = feeds.get(i);
        TextView nameView = (TextView) view.findViewById(IdResources.feeds_1_list_item_client_details_name_TextView);
        TextView timeView = (TextView) view.findViewById(IdResources.feeds_1_list_item_client_details_time_TextView);
        TextView messageView = (TextView) view.findViewById(IdResources.feeds_1_list_item_UpdateMessage_TextView);
        ImageView profileView = (ImageView) view.findViewById(IdResources.feeds_1_list_item_client_details_ImageView);
        ImageView imageView = (ImageView) view.findViewById(IdResources.feeds_1_list_item_uploaded_ImageView);

        nameView.setText(AppGlobals.settings.getAppName());
        // An empty display date gives a blank time instead of calling the formatter.
        timeView.setText(TextUtils.isEmpty(feed.getDisplayDate()) ? "" : formatter.formatTimeAgo(feed.getDisplayDate()));
        messageView.setText(feed.getMessage());
        if (!TextUtils.isEmpty(AppGlobals.settings.getProfileImageUrl())) {
            Picasso.with(context).load(AppGlobals.settings.getProfileImageUrl()).into(profileView);
        }
        // Visibility is set in both branches because a recycled row may still show another feed's
        // image.
        if (!TextUtils.isEmpty(feed.getImages())) {
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(context).load(feed.getImages()).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // Listeners are replaced on each bind so that they act on this row's feed, not the feed
        // the row last showed.
        view.findViewById(IdResources.feeds_1_list_item_buttons_share_RelativeLayout).setOnClickListener(new ShareClickListener(this, feed));
        view.findViewById(IdResources.feeds_1_list_item_buttons_calls_RelativeLayout).setOnClickListener(new CallClickListener(this, feed));
        return view;
    }
}
