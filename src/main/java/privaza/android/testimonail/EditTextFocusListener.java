/*
 * Swaps the background of the fragment's message container between a highlighted and a normal
 * drawable as the message field gains or loses focus.
 */
package privaza.android.testimonail;

import ecommerce_77.android.app.R;
import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {
    final TestimonialFragment fragment;

    EditTextFocusListener(TestimonialFragment testimonialFragment) {
        fragment = testimonialFragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The drawable goes on the surrounding container, not on the EditText, so textContainer
        // must already be set; initViews assigns it before attaching this listener.
        if (hasFocus)
            fragment.textContainer.setBackgroundResource(R.drawable.edittext_back_hover);
        else
            fragment.textContainer.setBackgroundResource(R.drawable.edittext_back);
    }
}
