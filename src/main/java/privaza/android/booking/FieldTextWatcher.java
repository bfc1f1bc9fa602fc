/*
 * Copies every change in a form text box into the hint of its form field. The fragment's submit
 * step reads that hint as the field's entered value.
 */
package privaza.android.booking;

import android.text.Editable;
import android.text.TextWatcher;

class FieldTextWatcher implements TextWatcher {
    final ReservationFragment fragment;
    /**
     * The loop index that buildForm passed for this element.
     */
    final int position;

    FieldTextWatcher(ReservationFragment reservationFragment, int position) {
        fragment = reservationFragment;
        this.position = position;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.formFields.get(position).setHint(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
