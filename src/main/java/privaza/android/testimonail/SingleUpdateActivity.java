/*
 * Shows a single testimonial screen driven by two JSON strings passed in the launching Intent.
 * onCreate sets up the toolbar and views, parses the app and feature details, and starts
 * LoadSingleTestimonialTask only when a trigger id is present; otherwise it closes at once. Parse
 * failures go to ErrorReporter with whatever ids were read so far. A phone call is placed once the
 * call permission is granted, with analytics logged around the call intent.
 */
package privaza.android.testimonail;

import ecommerce_77.android.app.R;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.RateAppActivity;
import privaza.android.baselib.customView.LoadMoreListView;
import privaza.android.baselib.tasks.AnalyticsTask;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.testimonail.adapter.TestimonialAdapter;
import privaza.android.testimonail.model.Testimonial;

public class SingleUpdateActivity extends RateAppActivity {
    ArrayList<Testimonial> testimonials;
    private SwipeRefreshLayout refreshLayout;
    LoadMoreListView listView;
    ProgressBar progressBar;
    TestimonialAdapter adapter;
    String appId, apiKey, layoutId, triggerId;
    private JSONObject featureDetails;
    private String logTag = "SingleUpdateActivity";
    /**
     * Defaults to empty so the analytics task in makeCall gets a non-null id even when
     * feature_details lacks app_feature_id.
     */
    String appFeatureId = "";
    private String phoneNumber;

    private String featureId;
	private String featureName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.single_update_testimonial);

        Intent intent = getIntent();
        setupToolbar2();
        toolbar.setNavigationIcon(ShopConfig.navigation_back);
        toolbar.setNavigationOnClickListener(new ResultClickListener(this));
        // Views and the empty testimonials list are created before any parsing, so they exist by
        // the time the load task is started below.
        initViews();

        if (intent != null) {
            try {
                String appDetailsString = intent.getStringExtra("app_details");
                JSONObject appDetails = new JSONObject(appDetailsString);
                if (appDetails.has("app_id")) {
                    appId = appDetails.getString("app_id");

                }
                if (appDetails.has("api_key")) {
                    apiKey = appDetails.getString("api_key");
                }
                String featureDetailsString = intent.getStringExtra("feature_details");
                featureDetails = new JSONObject(featureDetailsString);
                if (this.featureDetails.has("app_feature_id")) {
                    appFeatureId = this.featureDetails.getString("app_feature_id");
                }
                if (this.featureDetails.has("layout_id")) {
                    layoutId = this.featureDetails.getString("layout_id");
                }
                if (this.featureDetails.has("feature_name")) {
                    featureName = this.featureDetails.getString("feature_name");
                    // Passed to onText as soon as it is read, and kept in the field because
                    // makeCall reuses it as the analytics event label.
                    onText(featureName);
                }

                // Unlike the keys above, feature_id is read without a has check, so its absence
                // throws a JSONException and skips the rest of this block.
                featureId = featureDetails.getString("feature_id");

                if (featureDetails.has("trigger_id")) {
                    triggerId = featureDetails.getString("trigger_id");
                    // For example, feature details carrying trigger_id start the load, while
                    // details without it end the activity without loading anything.
                    new LoadSingleTestimonialTask(this).execute();

                } else {
                    finish();
                }

            } catch (Exception e) {
                // appId, apiKey and layoutId are parsed first, so the report carries whichever of
                // them were read before the failure; an earlier failure leaves them null.
                new ErrorReporter(this, e, appId, apiKey, layoutId).execute();
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK with error set to "0", the same outcome whatever happened
        // during loading.
        setResult(RESULT_OK, new Intent().putExtra("error", "0"));
        finish();
    }

    private void initViews() {
        testimonials = new ArrayList<>();
        refreshLayout = (SwipeRefreshLayout) findViewById(ResourceIds.testimonial_1_swipe_refresh_layout);
        progressBar = (ProgressBar) findViewById(ResourceIds.testimonial_progressBar);
        listView = (LoadMoreListView) findViewById(ResourceIds.recent_testimonial_listview);
    }


    // Making a call to the number
    private void makeCall() {
    	// One analytics event is sent before the call intent starts, labelled with featureName.
    	appConfig.sendEventWithValue(
                AppGlobals.settings.getEventCategory(), getResources().getString(R.string.analyticstxt_call_click), featureName , 1);
        Intent i = new Intent(Intent.ACTION_CALL);
        // The tel: URI is built from phoneNumber as is, so its text goes into the call intent
        // unchanged.
        i.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(i);
        // A second event is recorded by AnalyticsTask after startActivity returns, keyed by
        // appFeatureId rather than featureName.
        new AnalyticsTask(this, appFeatureId, getResources().getString(R.string.analyticstxt_call_click),
                getResources().getString(R.string.analyticstxt_success), apiKey, appId).execute();
    }

    // This one for call permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is the call permission; other codes fall through the switch with no
            // effect.
            case 1:
                // An empty results array, as when the request is interrupted, counts as a refusal
                // and places no call.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    makeCall();

                }
                break;
        }
    }
}
