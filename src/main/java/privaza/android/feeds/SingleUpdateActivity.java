/*
 * Shows a single update opened from a trigger, with share, call and image buttons. onCreate reads
 * the same app_details and feature_details extras the feed fragment passes, collects the call
 * widget's locations, and starts TriggerAsyncTask when trigger_id is present. With no trigger_id
 * it finishes at once. The listener classes it builds (share, call, image, contact) call back into
 * its package-private fields and makeCall. Pressing back returns RESULT_OK with error "0" to the
 * caller, which uses request code 11.
 */
package privaza.android.feeds;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.RateAppActivity;
import privaza.android.baselib.model.Setting;
import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.feeds.model.PlaceDetails;
import privaza.android.resources.ContactAdapter;

public class SingleUpdateActivity extends RateAppActivity implements android.support.v4.app.ActivityCompat.OnRequestPermissionsResultCallback {
    String TAG = "SingleUpdateActivity";
    PlaceDetails feedItem;
    /**
     * Starts as an empty list in initViews and is replaced only when the call widget has
     * locations, so showContactDialog can read its size without a null check.
     */
    ArrayList<Setting> locations;
    String layoutId, appId, apiKey, triggerId, phoneNumber;
    String appFeatureId = "";
    TextView clientNameView, updateMessageView, timeView;
    ImageView clientImageView, uploadedImageView;
    RelativeLayout scrollView;
    ProgressBar progressBar;
    private JSONObject featureDetails;
    String featureName;
    private String featureId;
    private RelativeLayout callsButtonLayout, shareButtonLayout;
    private String widgetName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.single_update_layout);
        Intent intent = getIntent();
        // The toolbar has to be set up before its navigation icon and close listener are assigned.
        setupToolbar2();
        toolbar.setNavigationIcon(DrawableIds.navigation_back);

        toolbar.setNavigationOnClickListener(new SingleUpdateCloseListener(this));

        // Views and the empty defaults are created before the extras are parsed. This way the
        // click listeners and locations exist even if parsing fails partway.
        initViews();
        if (intent != null) {
            try {
                String appDetails = intent.getStringExtra("app_details");
                JSONObject jsonObject = new JSONObject(appDetails);
                if (jsonObject.has("app_id")) {
                    appId = jsonObject.getString("app_id");
                }
                if (jsonObject.has("api_key")) {
                    apiKey = jsonObject.getString("api_key");
                }
                String featureDetailsString = intent.getStringExtra("feature_details");
                featureDetails = new JSONObject(featureDetailsString);
                if (featureDetails.has("app_feature_id")) {
                    appFeatureId = featureDetails.getString("app_feature_id");
                }
                if (featureDetails.has("layout_id")) {
                    layoutId = featureDetails.getString("layout_id");
                }
                if (featureDetails.has("feature_name")) {
                    featureName = featureDetails.getString("feature_name");
                }
                // feature_id and elements_json are required. A missing key throws and is reported,
                // leaving the trigger task unstarted.
                featureId = featureDetails.getString("feature_id");


                JSONObject elements_json = featureDetails.getJSONObject("elements_json");
                if (elements_json.has("call_widget")) {
                    JSONObject callWidget = elements_json.getJSONObject("call_widget");
                    widgetName = callWidget.getString("widget_name");
                    JSONObject callElements = callWidget.getJSONObject("elements_json");
                    if (callElements.has("locations")) {
                        JSONArray locations_array = callElements.getJSONArray("locations");
                        locations = appConfig.parseLocations(locations_array);
                    }
                }

                // Without a trigger the activity finishes right away and never sets a result, so
                // the caller receives RESULT_CANCELED and skips its toolbar step.
                if (featureDetails.has("trigger_id")) {
                    triggerId = featureDetails.getString("trigger_id");
                    new TriggerAsyncTask(SingleUpdateActivity.this).execute();
                } else {
                    finish();
                }

            } catch (Exception ex) {
                new ErrorReporter(SingleUpdateActivity.this, ex, appId, apiKey, layoutId).execute();
                ex.printStackTrace();
            }
        }
    }

    /**
     * This is the result that makes FeedsFragment's onActivityResult call host.setupToolbar():
     * RESULT_OK with extra error "0".
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Integer result = RESULT_OK;
        intent.putExtra("error", "0");
        setResult(result, intent);
        finish();
    }

    private void initViews() {
        feedItem = new PlaceDetails();
        locations = new ArrayList<Setting>();
        progressBar = (ProgressBar) findViewById(IdResources.single_update_progressBar);
        scrollView = (RelativeLayout) findViewById(IdResources.single_update_scrollview);
        clientNameView = (TextView) findViewById(IdResources.feeds_1_list_item_client_details_name_TextView);
        updateMessageView = (TextView) findViewById(IdResources.feeds_1_list_item_UpdateMessage_TextView);
        clientImageView = (ImageView) findViewById(IdResources.feeds_1_list_item_client_details_ImageView);
        callsButtonLayout = (RelativeLayout) findViewById(IdResources.feeds_1_list_item_buttons_calls_RelativeLayout);
        shareButtonLayout = (RelativeLayout) findViewById(IdResources.feeds_1_list_item_buttons_share_RelativeLayout);
        timeView = (TextView) findViewById(IdResources.feeds_1_list_item_client_details_time_TextView);
        uploadedImageView = (ImageView) findViewById(IdResources.feeds_1_list_item_uploaded_ImageView);

        shareButtonLayout.setOnClickListener(new ShareClickListener(this));
        callsButtonLayout.setOnClickListener(new CallClickListener(SingleUpdateActivity.this));
        uploadedImageView.setOnClickListener(new ImageClickListener(SingleUpdateActivity.this));
    }


    /**
     * Lists the call widget's locations under widgetName and opens the first group when there is
     * at least one. The dialog is handed to ContactClickListener.
     */
    public void showContactDialog() {
        final Dialog dialog = new Dialog(SingleUpdateActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(LayoutIds.feeds_1_contact_list);

        TextView widgetNameView = (TextView) dialog.findViewById(IdResources.feeds_1_contact_list_client_call_TextView);
        widgetNameView.setText(widgetName);
        ExpandableListView expandableListView = (ExpandableListView) dialog.findViewById(IdResources.feeds_1_contact_list_expandableListView);
        expandableListView.setAdapter(new ContactAdapter(SingleUpdateActivity.this, locations));
        if (locations.size() > 0) {
            expandableListView.expandGroup(0);
        }
        expandableListView.setOnChildClickListener(new ContactClickListener(SingleUpdateActivity.this, dialog));
        dialog.show();
    }


    /**
     * Places the call with ACTION_CALL to phoneNumber and records both a local event with value 1
     * and a server-side success.
     */
    final void makeCall() {
        Intent intent = new Intent(Intent.ACTION_CALL);
        appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), getResources().getString(StringIds.analyticstxt_call_click), featureName, 1);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
        new AnalyticsTask(SingleUpdateActivity.this, appFeatureId, getResources().getString(StringIds.analyticstxt_call_click), getResources().getString(StringIds.analyticstxt_success), apiKey, appId).execute();
    }


    /**
     * Request code 1 carries the call permission answer. The call is made only if it was granted.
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


}
