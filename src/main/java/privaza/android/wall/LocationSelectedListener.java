/*
 * Spinner listener that stores the chosen position in WallAskNowActivity.selectedLocationIndex;
 * when the selection is cleared, the last stored index stays unchanged.
 */
package privaza.android.wall;

import android.view.View;
import android.widget.AdapterView;

class LocationSelectedListener implements AdapterView.OnItemSelectedListener {

    final WallAskNowActivity activity;

    LocationSelectedListener(WallAskNowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedLocationIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
