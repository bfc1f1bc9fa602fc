/*
 * Shows the location feature as a RecyclerView of places, built in code. onCreateView reads the
 * app and feature JSON from the fragment arguments and parses the locations in elements_json
 * through appConfig. It hands them to MapListAdapter with this fragment as its LocationListener,
 * and showLocation then opens a geo URI for the tapped place.
 */
package privaza.android.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.Setting;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.map.adapter.MapListAdapter;

// The location feature: its locations with directions; a tapped place opens in the map app
public class LocationFragment extends BaseFragment implements LocationListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView listView = new RecyclerView(activity);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        // These start as empty strings, so an error report made before they are read still has
        // values.
        String appId = "", apiKey = "", layoutId = "";
        try {
            JSONObject appDetails = new JSONObject(getArguments().getString("app_details"));
            appId = appDetails.optString("app_id");
            apiKey = appDetails.optString("api_key");
            JSONObject featureDetails = new JSONObject(getArguments().getString("feature_details"));
            layoutId = featureDetails.optString("layout_id");
            // A feature without a locations key gets an empty list and therefore an empty screen.
            ArrayList<Setting> places = new ArrayList<Setting>();
            JSONObject elementsJson = featureDetails.getJSONObject("elements_json");
            if (elementsJson.has("locations")) {
                places = appConfig.parseLocations(elementsJson.getJSONArray("locations"));
            }
            // MapListAdapter reads its last four values as the event label, the feature id, the key and the app id
            listView.setAdapter(new MapListAdapter(activity, places, this, featureDetails.optString("feature_name"),
                    featureDetails.optString("app_feature_id"), apiKey, appId));
        } catch (Exception e) {
            // Any failure, such as a missing argument or missing elements_json, is reported here,
            // and the list is returned without an adapter.
            new ErrorReporter(activity, e, appId, apiKey, layoutId).execute();
            e.printStackTrace();
        }
        return listView;
    }

    @Override
    public void showLocation(String latitude, String longitude) {
        // The coordinates are used both as the map centre and as the query; for example, 12.5 and
        // 77.6 give "geo:12.5,77.6?q=12.5,77.6".
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude)));
    }
}
