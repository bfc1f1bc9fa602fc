/*
 * Shows a feature's testimonials in a load-more list with a toggleable header holding the write
 * form: a message field, a location spinner and a submit button. onCreateView reads the app and
 * feature settings from the arguments and builds the views. It then either starts the first list
 * load or, when the feature has a trigger id, opens SingleUpdateActivity instead. The
 * package-level fields are shared state for the helper classes. The refresh and load-more
 * listeners set pullToRefresh or loadingMore and start LoadTestimonialListTask, which rewrites
 * testimonials and the adapter, while submit clicks run SubmitTestimonialTask.
 */
package privaza.android.testimonail;

import ecommerce_77.android.app.R;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.customView.LoadMoreListView;
import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.Config;
import privaza.android.baselib.model.Setting;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.login.Login1Activity;
import privaza.android.testimonail.adapter.TestimonialAdapter;
import privaza.android.testimonail.model.Testimonial;

public class TestimonialFragment extends BaseFragment implements View.OnClickListener {
    /**
     * These are set in loadDetails from the arguments and passed to every request and error
     * report; appId, apiKey and layoutId stay null when their keys are absent.
     */
    String appId, apiKey, featureName, layoutId;
    JSONObject featureDetails;
    String baseUrl;
    /**
     * This stays empty until loadDetails finds app_feature_id, and it is sent with every list and
     * submit request.
     */
    String appFeatureId = "";
    EditText messageEditText;
    ProgressDialog progressDialog;
    ArrayList<Setting> locations;
    /**
     * A pull in LoadTestimonialListTask replaces this reference rather than mutating the list, so
     * anything holding the old list sees stale data.
     */
    ArrayList<Testimonial> testimonials;
    TestimonialAdapter adapter;
    /**
     * This is an index into locations, kept in step with the spinner by LocationSelectedListener,
     * and it is 0 until the user picks an entry.
     */
    int selectedLocation;
    private Button submitButton;
    private Spinner locationSpinner;
    RelativeLayout textContainer;
    SwipeRefreshLayout swipeRefresh;
    TextView emptyView, headerEmptyView;
    ProgressBar progressBar, headerProgressBar;
    private View headerView;
    private RelativeLayout headerLayout;
    /**
     * It starts true, and initViews calls toggleHeader once, so the write form starts hidden.
     */
    private boolean headerShown = true;
    LoadMoreListView listView;
    private ResponseListener host;
    /**
     * Set when feature_details has a trigger_id, this suppresses the first list load because
     * SingleUpdateActivity is opened instead.
     */
    private boolean launchedFromTrigger = false;
    private View rootView;
    /**
     * The listeners set at most one of these to true, clearing the other; both false means a plain
     * load that replaces the list.
     */
    boolean pullToRefresh = false, loadingMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.testimonail, container, false);
        setHasOptionsMenu(true);
        // baseUrl is read before any task is started, since the tasks append "testimonial" to it.
        baseUrl = baseUrlPrefs.getString("base_url", "");
        locations = new ArrayList<Setting>();
        testimonials = new ArrayList<Testimonial>();
        // initViews must run before loadDetails, because loadDetails sets the adapter on
        // locationSpinner, which initViews creates.
        initViews();
        loadDetails();
        if (!launchedFromTrigger) {
            if (networkManager.isConnected()) {
                new LoadTestimonialListTask(this).execute();
            } else {
                showToast("Error: Please check Internet Connection!!!!");
            }
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.testimonial_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The write menu item shows or hides the form header instead of opening a new screen.
        if (item.getItemId() == R.id.mnu_write_testimonial) {
            toggleHeader();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void toggleHeader() {
        // The header view is added and removed on each toggle so the form sits at the top of the
        // list, and setSelection(0) scrolls up to it.
        headerShown = !headerShown;
        if (headerShown) {
            listView.addHeaderView(headerView);
            listView.setSelection(0);
            headerLayout.setVisibility(View.VISIBLE);
            // With no items, the empty message moves into the header when the form shows and back
            // to the page when it hides, so only one of the two is visible.
            if (testimonials.size() > 0) {
                emptyView.setVisibility(View.GONE);
                headerEmptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                headerEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            listView.removeHeaderView(headerView);
            headerLayout.setVisibility(View.GONE);
            if (testimonials.size() > 0) {
                emptyView.setVisibility(View.GONE);
                headerEmptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
                headerEmptyView.setVisibility(View.GONE);
            }
        }
    }

    private void loadDetails() {
        try {
            Bundle bundle = getArguments();
            // Both argument strings must be present; a missing bundle or value throws, is
            // reported, and leaves the remaining settings unset.
            String appDetailsString = bundle.getString("app_details");// Getting
            // arguments

            JSONObject appObject = new JSONObject(appDetailsString);
            if (appObject.has("app_id"))
                appId = appObject.getString("app_id");
            if (appObject.has("api_key"))
                apiKey = appObject.getString("api_key");

            String featureDetailsString = bundle.getString("feature_details");
            featureDetails = new JSONObject(featureDetailsString);
            if (featureDetails.has("app_feature_id"))
                appFeatureId = featureDetails.getString("app_feature_id");
            // feature_name is read unconditionally, so if it is absent the trigger and location
            // steps below are skipped.
            featureName = featureDetails.getString("feature_name");
            if (featureDetails.has("layout_id"))
                layoutId = featureDetails.getString("layout_id");
            // A trigger id opens the single-item screen with the same arguments, and request code
            // 11 is matched in onActivityResult.
            if (featureDetails.has("trigger_id")) {
                launchedFromTrigger = true;
                Intent i = new Intent(activity, SingleUpdateActivity.class);
                i.putExtra("app_details", appDetailsString);
                i.putExtra(
                        "feature_details",
                        featureDetailsString);
                startActivityForResult(i,
                        11);
            }

            if (featureDetails.has("communication_details_json")) {
                JSONObject communicationDetails = featureDetails
                        .getJSONObject("communication_details_json");
                // The spinner gets an adapter only when at least one location is given; otherwise
                // it stays empty and submits carry no location_id.
                JSONArray locationsJson = communicationDetails.getJSONArray("locations");
                if (locationsJson != null && locationsJson.length() > 0) {
                    locations.clear();
                    // locations is replaced by the parsed list, and the spinner shows each entry's
                    // default value at the same index, so spinner positions map straight onto
                    // locations.
                    locations = appConfig
                            .parseLocations(locationsJson);
                    ArrayList<String> temp = new ArrayList<String>();
                    for (int i = 0; i < locations.size(); i++) {
                        temp.add(locations.get(i).getDefaultValue());
                    }
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, R.layout.ui_spinner_textview, temp);
                    locationSpinner.setAdapter(dataAdapter);
                }
            }
        } catch (Exception e) {
            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 11:
                // Only RESULT_OK carrying error "0", as sent by ResultClickListener, makes the
                // host rebuild its toolbar; a back press leaves the result canceled and changes
                // nothing.
                if (resultCode == Activity.RESULT_OK) {
                    if (data.hasExtra("error")) {
                        if (data.getStringExtra("error").equals("0")) {
                            host.setupToolbar();
                        }
                    }
                }
                break;

        }
    }

    private void initViews() {
        // The hosting activity must implement ResponseListener, or this cast throws a
        // ClassCastException.
        host = (ResponseListener) activity;
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.testimonial_1_swipe_refresh_layout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        progressBar = (ProgressBar) rootView.findViewById(R.id.testimonial_progressBar);
        emptyView = (TextView) rootView.findViewById(R.id.ui_empty_textView);
        // The header is inflated without a parent because toggleHeader attaches it to the list as
        // a header view rather than placing it in the page layout.
        headerView = inflater.inflate(R.layout.testimonial_header, null);
        textContainer = (RelativeLayout) headerView.findViewById(R.id.testimonial_text_view);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.testimonial_header);
        messageEditText = (EditText) headerView.findViewById(R.id.testimonial_text_edittext);
        headerEmptyView = (TextView) headerView.findViewById(R.id.ui_empty_textView_header);
        messageEditText.setOnFocusChangeListener(new EditTextFocusListener(this));
        headerProgressBar = (ProgressBar) headerView
                .findViewById(R.id.testimonail_header_progressBar);
        submitButton = (Button) headerView.findViewById(R.id.testimonail_submit_button);
        locationSpinner = (Spinner) headerView.findViewById(R.id.testimonial_location_spinner);
        listView = (LoadMoreListView) rootView.findViewById(R.id.recent_testimonial_listview);
        submitButton.setOnClickListener(this);
        locationSpinner.setOnItemSelectedListener(new LocationSelectedListener(this));
        // This matches the spinner's first entry until a selection event arrives.
        selectedLocation = 0;
        // This flips headerShown from true to false, so the form starts hidden and the page-level
        // empty message is the one that can show.
        toggleHeader();
        listView.setOnLoadMoreListener(new TestimonialLoadMoreListener(this));
        swipeRefresh.setOnRefreshListener(new TestimonialRefreshListener(this));
    }

    /**
     * This runs after each list load. emptyView belongs to the page and headerEmptyView to the
     * form, so headerShown decides which one reflects an empty list.
     */
    final void updateEmptyState() {
        if (!headerShown) {
            if (testimonials.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (testimonials.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                if (headerEmptyView != null)
                    headerEmptyView.setVisibility(View.GONE);
            } else {
                if (headerEmptyView != null)
                    headerEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The connection check wraps the whole click, so an offline tap shows this toast before
        // the text is even checked.
        if (networkManager.isConnected()) {
            if (v == submitButton) {
                if (!TextUtils.isEmpty(messageEditText.getText().toString().trim())) {
                    InputMethodManager inputManager = (InputMethodManager) activity
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // Only logged-in users may submit; others are sent to the login screen
                    if (!TextUtils.isEmpty(Config
                            .getAccessToken())) {
                        // The value 0 marks the click; SubmitTestimonialTask logs a separate event
                        // with value 1 once the server replies.
                        appConfig.sendEventWithValue(AppGlobals.settings.getEventCategory(), "testimonial_"
                                        + getResources().getString(
                                        R.string.analyticstxt_submit_click),
                                featureName,
                                0);
                        new SubmitTestimonialTask(this)
                                .execute();
                    } else {
                        Intent i = new Intent(activity, Login1Activity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.putExtra("app_id", appId);
                        i.putExtra("api_key", apiKey);
                        startActivity(i);
                    }
                } else {
                    showToast("Error: Please enter some text!!");
                }
            }
        } else {
            showToast("Error: Please Check Your Internet Connection.");
        }
    }
}
