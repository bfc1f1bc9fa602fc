/*
 * Copies the chosen spinner position into selectedLocation, which uploadReview uses to index the
 * locations list.
 */
package privaza.android.review;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final AskNowActivity activity;

    SpinnerItemSelectedListener(AskNowActivity askNowActivity) {
        this.activity = askNowActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        this.activity.selectedLocation = i;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
