/*
 * Listens to a form location spinner. On each selection it reads the location_id at the same index
 * in the JSON array the spinner entries were built from and passes it to the fragment.
 */
package privaza.android.booking;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;

import privaza.android.baselib.tasks.ErrorReporter;

class LocationSelectListener implements AdapterView.OnItemSelectedListener {
    final JSONArray locationsJson;
    final ReservationFragment fragment;

    LocationSelectListener(ReservationFragment reservationFragment, JSONArray jSONArray) {
        fragment = reservationFragment;
        locationsJson = jSONArray;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The spinner position is used directly as an index into the JSON array.
            fragment.selectLocation(locationsJson.getJSONObject(position).getString("location_id"));
        } catch (Exception e) {
            // A missing index or key is reported rather than thrown, so the spinner keeps working.
            new ErrorReporter(fragment.activity, e, fragment.appId, fragment.apiKey, fragment.layoutId).execute();
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
