/*
 * Shows a business's update feed with a header holding a profile image, navigation widgets, and
 * call and address buttons, all built from JSON passed in the fragment arguments. onCreateView
 * reads the app and feature JSON, finds the header views and fills the widgets. onResume loads the
 * profile image, shows any feed cached in appPrefs under appFeatureId, and starts
 * GetFeedsAsyncTask. The helper listeners in this package reach into its package-private fields
 * (swipeRefresh, listView, isRefreshing, isLoadingMore, profileImageView, host). Those helpers act
 * on the fragment's state directly, so the fields must be set up by initViews before any of them
 * fire.
 */
package privaza.android.feeds;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.customView.LoadMoreListView;
import privaza.android.baselib.model.Setting;
import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.feeds.adapter.AddressAdapter;
import privaza.android.feeds.adapter.FeedAdapter;
import privaza.android.feeds.model.PlaceDetails;
import privaza.android.resources.ContactAdapter;

public class FeedsFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    SwipeRefreshLayout swipeRefresh;
    LoadMoreListView listView;
    /**
     * Only one of these two flags is set true at a time, by FeedRefreshListener or
     * FeedLoadMoreListener, just before a GetFeedsAsyncTask is created.
     */
    boolean isRefreshing = false;
    boolean isLoadingMore = false;
    ResponseListener host;
    String appDetails, appId, apiKey, layoutId, phoneNumber, featureName;
    /**
     * Defaults to empty rather than null because onResume uses it as the appPrefs key for the
     * cached feed JSON.
     */
    String appFeatureId = "";
    ImageView profileImageView;
    ProgressBar profileProgressBar, loadingBar;
    /**
     * Created empty in initViews, so feeds.size() in onResume and updateEmptyState works before
     * any data arrives.
     */
    ArrayList<PlaceDetails> feeds;
    FeedAdapter adapter;
    private LinearLayout widgetContainer;
    private RelativeLayout addressLayout, callLayout;
    private TextView callWidgetText, emptyView, newUpdateView, addressWidgetText;
    /**
     * The call widget's raw locations array, also passed to FeedAdapter. It stays null when the
     * feature has no call widget.
     */
    JSONArray locations;
    private List<String> categoryNames;
    private String appName = "";
    /**
     * When true, onResume skips the network fetch because SingleUpdateActivity was started
     * instead.
     */
    private boolean hasTrigger = false;
    private String featureId;
    private JSONObject elementsJson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything after inflation sits inside one try. A JSON error at any step leaves the rest
        // of the header unset, but the inflated view is still returned.
        rootView = inflater.inflate(LayoutIds.feeds_1_layout, container, false);
        try {
            categoryNames = Arrays.asList(getResources().getStringArray(ArrayIds.cat_names));
            Bundle bundle = getArguments();
            String featureDetails = bundle.getString("feature_details");
            appDetails = bundle.getString("app_details");

            // app_id, api_key and app_name are optional here. A missing key leaves the field
            // unchanged, and appName stays "".
            JSONObject jsonObject = new JSONObject(appDetails);
            if (jsonObject.has("app_id")) {
                appId = jsonObject.getString("app_id");
            }
            if (jsonObject.has("api_key")) {
                apiKey = jsonObject.getString("api_key");
            }
            if (jsonObject.has("app_name")) {
                appName = jsonObject.getString("app_name");
            }
            // Must run before the widget blocks below, because they write into callWidgetText,
            // callLayout and the other views that initViews looks up.
            initViews();
            JSONObject mainJsonObject = new JSONObject(featureDetails);
            if (mainJsonObject.has("app_feature_id")) {
                appFeatureId = mainJsonObject.getString("app_feature_id");
            }

            // A trigger_id opens the single-update screen with request code 11. onActivityResult
            // handles its result with the same code.
            if (mainJsonObject.has("trigger_id")) {
                hasTrigger = true;
                Intent intent = new Intent(activity, SingleUpdateActivity.class);
                intent.putExtra("app_details", appDetails);
                intent.putExtra("feature_details", featureDetails);
                startActivityForResult(intent, 11);
            }
            if (mainJsonObject.has("layout_id")) {
                layoutId = mainJsonObject.getString("layout_id");
            }
            // Unlike the keys above, these three are required. getString and getJSONObject throw
            // when they are absent, and then no widgets are added.
            featureId = mainJsonObject.getString("feature_id");
            elementsJson = mainJsonObject.getJSONObject("elements_json");
            featureName = mainJsonObject.getString("feature_name");

            if (elementsJson.has("nav")) {
                JSONArray navJson = elementsJson.getJSONArray("nav");
                addNavWidgets(navJson);
            }

            // The call widget's locations array is kept both in the locations field and as
            // callLayout's tag. onClick reads the tag back and casts it to JSONArray.
            if (elementsJson.has("call_widget")) {
                JSONObject call_widget = elementsJson.getJSONObject("call_widget");
                callWidgetText.setText(call_widget.getString("widget_name"));
                callLayout.setVisibility(View.VISIBLE);
                JSONObject callElements = call_widget.getJSONObject("elements_json");
                if (callElements.has("locations")) {
                    locations = callElements.getJSONArray("locations");
                    callLayout.setTag(locations);
                }
            }
            // The address widget follows the same shape as the call widget, but its locations
            // array is only stored as the tag. The layout is made visible even when the array is
            // absent, and then the tag stays null.
            if (elementsJson.has("address_widget")) {
                JSONObject call_widget = elementsJson.getJSONObject("address_widget");
                addressWidgetText.setText(call_widget.getString("widget_name"));
                JSONObject callElements = call_widget.getJSONObject("elements_json");
                if (callElements.has("locations")) {
                    addressLayout.setTag(callElements.getJSONArray("locations"));
                }
                addressLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception ex) {
            new ErrorReporter(activity, ex, appId, apiKey, layoutId).execute();
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * Finds the header and list views and wires all listeners. Header views come from a separately
     * inflated header, and the list, swipe layout and "new update" banner come from rootView.
     */
    private void initViews() {
        // The hosting activity must implement ResponseListener. Otherwise this cast throws inside
        // onCreateView's try, and the rest of setup is skipped.
        host = (ResponseListener) activity;
        loadingBar = (ProgressBar) rootView.findViewById(IdResources.feeds_1_progressBar);
        listView = (LoadMoreListView) rootView.findViewById(IdResources.feeds_1_listview);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(IdResources.feeds_1_swipe_refresh_layout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View headerView = inflater.inflate(LayoutIds.feeds_1_profile_header, null);
        emptyView = (TextView) headerView.findViewById(IdResources.ui_empty_textView);
        feeds = new ArrayList<PlaceDetails>();
        widgetContainer = (LinearLayout) headerView.findViewById(IdResources.feeds_1_profile_widget_linearLayout);
        callLayout = (RelativeLayout) headerView.findViewById(IdResources.feeds_1_profile_client_call_relativeLayout);
        callWidgetText = (TextView) headerView.findViewById(IdResources.feeds_1_profile_client_calls_TextView);
        newUpdateView = (TextView) rootView.findViewById(IdResources.feeds_1_new_update_textView);
        addressLayout = (RelativeLayout) headerView.findViewById(IdResources.feeds_1_profile_client_address_relativeLayout);
        addressWidgetText = (TextView) headerView.findViewById(IdResources.feeds_1_profile_client_address_TextView);
        profileImageView = (ImageView) headerView.findViewById(IdResources.feeds_1_profile_client_imageView);
        try {
            profileProgressBar = (ProgressBar) headerView.findViewById(IdResources.feeds_1_profile_client_progressBar);
            // Keeps the header spinner drawn above the profile image while the image loads.
            profileProgressBar.bringToFront();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView clientName = (TextView) headerView.findViewById(IdResources.feeds_1_profile_client_name_textView);
        // The header is attached here, and the adapter is only set later in onResume, once there
        // is data.
        listView.addHeaderView(headerView);
        clientName.setText(AppGlobals.settings.getAppName());
        listView.setOnLoadMoreListener(new FeedLoadMoreListener(this));
        swipeRefresh.setOnRefreshListener(new FeedRefreshListener(this));
        newUpdateView.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
    }

    /**
     * Runs on every return to the screen. It reloads the profile image, shows the cached feed if
     * present, and starts a fresh fetch when allowed.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Loads into the imageCallback field. Picasso holds targets weakly, so the field's
            // strong reference keeps the callback alive until the bitmap arrives.
            Picasso.with(activity).load(AppGlobals.settings.getProfileImageUrl()).into(imageCallback);
        } catch (Exception ex) {
            new ErrorReporter(activity, ex, appId, apiKey, layoutId).execute();
            ex.printStackTrace();
        }
        try {
            // The cached JSON replaces the in-memory list only when the stored string is
            // non-empty. An empty or missing entry keeps whatever feeds already holds.
            if (!TextUtils.isEmpty(appPrefs.getString(appFeatureId, ""))) {
                feeds = parseFeeds(new JSONObject(appPrefs.getString(appFeatureId, "")));
            }
            if (feeds.size() > 0) {
                // Shows the refresh spinner over the cached items while a fetch is expected. It is
                // posted so it runs after the swipe layout's pending layout pass.
                swipeRefresh.post(new ShowRefreshRunnable(this));
                // The adapter is created once, then only fed new lists. This keeps the list's
                // adapter instance stable across resumes.
                if (adapter == null) {
                    adapter = new FeedAdapter(activity, this, feeds, locations, appDetails, featureName, appFeatureId);
                    listView.setAdapter(adapter);
                } else {
                    adapter.updateFeeds(feeds);
                }
                listView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
            }
            updateEmptyState();
            // A fetch starts only without a trigger and only when connected. Offline, no toast is
            // shown here and the cached items stay on screen.
            if (!hasTrigger) {
                if (networkManager.isConnected()) {
                    GetFeedsAsyncTask getFeedsAsyncTask = new GetFeedsAsyncTask(FeedsFragment.this);
                    getFeedsAsyncTask.execute();
                }
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Rebuilds the row of navigation widgets, one per nav entry. Each item gets weight 1 and a
     * weight sum equal to the count, so items share the width equally: with 3 entries each takes
     * one third.
     */
    private void addNavWidgets(JSONArray navJson) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        try {
            widgetContainer.removeAllViews();
            widgetContainer.setWeightSum(navJson.length());
            for (int i = 0; i < navJson.length(); i++) {
                JSONObject jsonObject = navJson.getJSONObject(i);
                View view = inflater.inflate(LayoutIds.feeds_1_widget_item, null);
                TextView widgetNameTv = (TextView) view.findViewById(IdResources.feeds_1_widget_item_textView);
                TextView divider = (TextView) view.findViewById(IdResources.feeds_1_widget_item_divider_textView);
                ImageView widgetIconImageView = (ImageView) view.findViewById(IdResources.feeds_1_widget_item_imageView);
                RelativeLayout widgetNavLayout = (RelativeLayout) view.findViewById(IdResources.feeds_1_widget_item_linearLayout);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.weight = 1.0f;
                widgetNavLayout.setLayoutParams(layoutParams);
                // Entries with a widget_id are widgets and are labelled by widget_name. Others are
                // links to features and are labelled by feature_name. Both load icon_path the same
                // way.
                if (jsonObject.has("widget_id")) {
                    widgetNameTv.setText(jsonObject.getString("widget_name"));
                    Picasso.with(activity).load(jsonObject.getString("icon_path")).into(widgetIconImageView);
                } else {
                    widgetNameTv.setText(jsonObject.getString("feature_name"));
                    Picasso.with(activity).load(jsonObject.getString("icon_path")).into(widgetIconImageView);
                }
                // The whole entry JSON is kept as the tag. WidgetClickListener reads it back to
                // decide between handleWidget and opening a feature.
                widgetNavLayout.setTag(jsonObject);
                widgetNavLayout.setOnClickListener(new WidgetClickListener(FeedsFragment.this));
                // The divider is hidden only after the last item, so separators appear only
                // between items.
                if (i == navJson.length() - 1) {
                    divider.setVisibility(View.GONE);
                }
                widgetContainer.addView(widgetNavLayout);
            }
        } catch (Exception ex) {
            new ErrorReporter(activity, ex, appId, apiKey, layoutId).execute();

            ex.printStackTrace();
        }
    }

    /**
     * Request code 11 is the SingleUpdateActivity launch. The toolbar is set up again only for
     * RESULT_OK with error "0", which that activity's onBackPressed returns.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Result of the SingleUpdateActivity started from onCreateView
            case 11:
                FragmentActivity hostActivity = activity;
                if (resultCode == ((Activity) activity).RESULT_OK) {
                    if (data.hasExtra("error")) {
                        if (data.getStringExtra("error").equals("0")) {
                            host.setupToolbar();
                        }
                    }
                }
                break;
        }

    }

    /**
     * Dispatches on widget_id: "1" shares, "2" opens a website, and "3" shows the contact dialog
     * without the call icon. A missing widget_id leaves widgetId as "", so no case matches and
     * nothing happens, as with any other id.
     */
    public void handleWidget(JSONObject jsonObject) {
        String widgetId = "";
        try {
            widgetId = jsonObject.getString("widget_id");
        } catch (Exception ex) {
            new ErrorReporter(activity, ex, appId, apiKey, layoutId).execute();

            ex.printStackTrace();
        }
        switch (widgetId) {
            case "1":
                shareUpdate(jsonObject);
                break;
            case "2":
                openWebsite(jsonObject);
                break;
            case "3":
                try {
                    JSONObject elementsJson = jsonObject.getJSONObject("elements_json");
                    if (elementsJson.has("locations")) {
                        // The event value 0 marks opening the list. It is sent only when the
                        // widget has locations, and then the dialog opens.
                        appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), getResources().getString(StringIds.analyticstxt_sms_click), featureName, 0);
                        showContactDialog(appConfig.parseLocations(elementsJson.getJSONArray("locations")), false, jsonObject.getString("widget_name"));
                    }
                } catch (Exception ex) {
                    new ErrorReporter(activity, ex, appId, apiKey, layoutId).execute();
                    ex.printStackTrace();
                }
                break;

        }
    }

    /**
     * Builds share text from the optional text and url fields, each with a leading newline. For
     * text "Hi" and url "u" the result is "\nHi\n\nu". The chooser opens even if parsing failed,
     * sharing whatever was built so far.
     */
    private void shareUpdate(JSONObject jsonObject) {
        String shareText = "";
        try {
            JSONObject elementJson = jsonObject.getJSONObject("elements_json");
            if (elementJson.has("text")) {
                shareText = shareText + "\n" + elementJson.getString("text");
            }
            if (elementJson.has("url")) {
                shareText = shareText + "\n\n" + elementJson.getString("url");
            }
        } catch (Exception ex) {
            new ErrorReporter(activity, ex, appId, apiKey, layoutId).execute();
            ex.printStackTrace();
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(share, "Share via..."));
        // Two analytics records follow the chooser: a local event with value 1 and a server-side
        // AnalyticsTask marked success.
        appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), getResources().getString(StringIds.analyticstxt_share_click), featureName, 1);
        new AnalyticsTask(activity, appFeatureId, getResources().getString(StringIds.analyticstxt_share_click), getResources().getString(StringIds.analyticstxt_success), apiKey, appId).execute();

    }

    /**
     * Opens elements_json.website_url in a browser. Any failure is reported, and then the
     * analytics after startActivity are skipped.
     */
    private void openWebsite(JSONObject jsonObject) {
        try {
            JSONObject elementJson = jsonObject.getJSONObject("elements_json");
            String websiteUrl = elementJson.getString("website_url");
            if (!websiteUrl.contains("http")) {
                websiteUrl = "http://" + websiteUrl;
            }
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl)));
            appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), getResources().getString(StringIds.analyticstxt_website_click), featureName, 1);
            new AnalyticsTask(activity, appFeatureId, getResources().getString(StringIds.analyticstxt_website_click), getResources().getString(StringIds.analyticstxt_success), apiKey, appId).execute();
        } catch (Exception ex) {
            new ErrorReporter(activity, ex, appId, apiKey, layoutId).execute();
            ex.printStackTrace();
        }
    }

    /**
     * Shows the address locations in a title-less dialog list and logs an address-click success to
     * the server.
     */
    private void showAddressDialog(ArrayList<Setting> listArr) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.address_list);
        ListView listView = (ListView) dialog.findViewById(IdResources.address_listView);
        listView.setAdapter(new AddressAdapter(activity, listArr));
        updateEmptyState();
        dialog.show();
        new AnalyticsTask(activity, appFeatureId, getResources().getString(StringIds.analyticstxt_address_click), getResources().getString(StringIds.analyticstxt_success), apiKey, appId).execute();

    }

    /**
     * Shows grouped contact locations in a title-less dialog under the given title.
     * callIconVisible is true from the call button and false from widget "3". It both hides the
     * header call icon and is passed to SmsChildClickListener.
     */
    public void showContactDialog(ArrayList<Setting> listArr, boolean callIconVisible, String categoryName) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.feeds_1_contact_list);

        if (!callIconVisible) {
            ImageView callImageview = (ImageView) dialog.findViewById(IdResources.feeds_1_contact_list_client_call_ImageView);
            callImageview.setVisibility(View.GONE);
        }
        TextView widgetNameView = (TextView) dialog.findViewById(IdResources.feeds_1_contact_list_client_call_TextView);
        widgetNameView.setText(categoryName);
        ExpandableListView expandableListView = (ExpandableListView) dialog.findViewById(IdResources.feeds_1_contact_list_expandableListView);
        expandableListView.setAdapter(new ContactAdapter(activity, listArr));
        updateEmptyState();
        expandableListView.setOnChildClickListener(new SmsChildClickListener(this, listArr, callIconVisible));
        dialog.show();
    }


    /**
     * The dialog cannot be dismissed by tapping outside or pressing back, so the user must answer
     * Yes or No.
     */
    final void showCallConfirmation() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(AppGlobals.settings.getAppName());
        alertDialog.setCancelable(false);
        alertDialog.setMessage(getResources().getString(StringIds.call_conformation));

        alertDialog.setPositiveButton("Yes", new CallPermissionListener(this));

        alertDialog.setNegativeButton("No", new DismissListener(this));
        alertDialog.create().show();
    }


    /**
     * Request code 1 is the call permission. makeCall runs only when the first result is granted,
     * and an empty result array (a cancelled request) does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makeCall();
                }
            }
        }
    }

    /**
     * Dials with ACTION_CALL, which places the call directly and needs the call permission. It
     * uses whatever phoneNumber holds at that moment.
     */
    final void makeCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), getResources().getString(StringIds.analyticstxt_call_click), featureName, 1);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
        new AnalyticsTask(activity, appFeatureId, getResources().getString(StringIds.analyticstxt_call_click), getResources().getString(StringIds.analyticstxt_success), apiKey, appId).execute();
    }

    /**
     * One listener serves three views, told apart by identity. The two layouts read back the
     * JSONArray tags set in onCreateView.
     */
    @Override
    public void onClick(View v) {
        if (v == addressLayout) {
            JSONArray jsonArray = (JSONArray) addressLayout.getTag();
            showAddressDialog(appConfig.parseLocations(jsonArray));
        } else if (v == callLayout) {
            JSONArray jsonArray = (JSONArray) callLayout.getTag();
            appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), getResources().getString(StringIds.analyticstxt_call_click), featureName, 0);
            showContactDialog(appConfig.parseLocations(jsonArray), true, callWidgetText.getText().toString() );
        } else if (v == newUpdateView) {
            // Jumps to position 0, which is the header, and hides the banner.
            listView.setSelection(0);
            newUpdateView.setVisibility(View.GONE);
        }
    }

    /**
     * With items, the list is shown and the header's empty text is hidden. With none, the empty
     * text is shown, but the list's visibility is left alone because the text lives in the list's
     * header.
     */
    final void updateEmptyState() {
        if (feeds.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Created when the fragment is constructed, passing this fragment. The callback only touches
     * the header views after a bitmap loads, when they exist.
     */
    private Target imageCallback = new FeedImageCallback(this);


    /**
     * Turns the "feeds" array into PlaceDetails items. social_id is optional (optString gives ""
     * when absent), and the other fields are required. The first bad item stops parsing, and the
     * items before it are kept. For example, if the third entry lacks "message", two items are
     * returned. A missing "feeds" key gives an empty list.
     */
    ArrayList<PlaceDetails> parseFeeds(JSONObject jsonObj) {
        ArrayList<PlaceDetails> listArr = new ArrayList<PlaceDetails>();
        try {
            JSONArray feedsArr = jsonObj.getJSONArray("feeds");
            for (int i = 0; i < feedsArr.length(); i++) {
                PlaceDetails placeDetail = new PlaceDetails();
                JSONObject feedObj = feedsArr.getJSONObject(i);
                placeDetail.setSocialId(feedObj.optString("social_id"));
                placeDetail.setDisplayDate(feedObj.getString("display_date"));
                placeDetail.setId(feedObj.getString("feed_id"));
                placeDetail.setModifiedDate(feedObj.getString("modified_date"));
                placeDetail.setImages(feedObj.getString("images"));
                placeDetail.setMessage(feedObj.getString("message"));
                // Per-item locations are optional and are converted by appConfig into Setting
                // objects.
                if (feedObj.has("locations")) {
                    JSONArray locations = feedObj.getJSONArray("locations");
                    placeDetail.setLocations(appConfig.parseLocations(locations));
                }
                listArr.add(placeDetail);
            }
        } catch (Exception ex) {
        }
        return listArr;
    }
}
