/*
 * Caches the four child views of one testimonial row so that a recycled row needs no further
 * findViewById calls; the adapter fills these fields right after constructing it.
 */
package privaza.android.testimonail.adapter;

import android.widget.TextView;

import privaza.android.baselib.customView.CircularImageView;

class TestimonialViewHolder {

    final TestimonialAdapter adapter;
    TextView text;
    TextView name;
    TextView time;
    CircularImageView image;

    TestimonialViewHolder(TestimonialAdapter adapter) {
        this.adapter = adapter;
    }
}
