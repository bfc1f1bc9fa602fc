/*
 * Stores the index of the chosen spinner entry in the fragment's selectedLocation, which
 * SubmitTestimonialTask uses to pick the location id; clearing the selection keeps the last index.
 */
package privaza.android.testimonail;

import android.view.View;
import android.widget.AdapterView;

class LocationSelectedListener implements AdapterView.OnItemSelectedListener {
    final TestimonialFragment fragment;

    LocationSelectedListener(TestimonialFragment testimonialFragment) {
        fragment = testimonialFragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        fragment.selectedLocation = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
