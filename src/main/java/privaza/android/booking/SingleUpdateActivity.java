/*
 * Reads the app and feature JSON from the launching intent, titles the screen with the feature
 * name and starts UpdateFetchTask, passing the activity itself. parseBookings pulls the "bookings"
 * array out of a server reply. The list view, progress bar, adapter and bookings array are
 * package-private fields. Going back always reports success to the caller.
 */
package privaza.android.booking;

import ecommerce_77.android.app.R;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.RateAppActivity;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.booking.adapters.UpdateListAdapter;

/**
 * Shows the user's booking that a notification names (the feature's trigger_id), or, without
 * one, all the user's bookings of the feature, as the content server's "booking" lists them.
 */
public class SingleUpdateActivity extends RateAppActivity {
    JSONArray bookings;
    UpdateListAdapter adapter;
    ListView listView;
    ProgressBar progressBar;
    /**
     * appFeatureId and triggerId start empty rather than null; optString also yields an empty
     * string for absent keys.
     */
    String appId, apiKey, layoutId, appFeatureId = "", triggerId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.single_update);
        setupToolbar2();
        listView = (ListView) findViewById(R.id.single_update_listview);
        progressBar = (ProgressBar) findViewById(R.id.single_update_progressBar);

        Intent intent = getIntent();
        try {
            JSONObject appDetails = new JSONObject(intent.getStringExtra("app_details"));
            appId = appDetails.optString("app_id");
            apiKey = appDetails.optString("api_key");
            JSONObject featureDetails = new JSONObject(intent.getStringExtra("feature_details"));
            appFeatureId = featureDetails.optString("app_feature_id");
            layoutId = featureDetails.optString("layout_id");
            triggerId = featureDetails.optString("trigger_id");
            onText(featureDetails.optString("feature_name"));

            // Started only after both extras have parsed; a missing or malformed extra jumps to
            // the catch, and no fetch runs.
            new UpdateFetchTask(this).execute();
        } catch (Exception e) {
            new ErrorReporter(this, e, appId, apiKey, layoutId).execute();
            e.printStackTrace();
        }
    }

    JSONArray parseBookings(JSONObject json) throws JSONException {
        // Unlike optJSONArray, this throws JSONException when the key is absent or not an array,
        // so callers must handle it.
        return json.getJSONArray("bookings");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish closes the screen after setting RESULT_OK with
        // error "0".
        setResult(RESULT_OK, new Intent().putExtra("error", "0"));
        finish();
    }
}
