/*
 * Copies each change to an input's text into the hint of the form field at a fixed position in the
 * guest login activity's formFields list. The form model then holds what the user typed, and the
 * before and after callbacks do nothing.
 */
package ecommerce_77.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This class is to check how the input value changes
 */
class GuestLoginFieldWatcher implements TextWatcher {
    final GuestLoginActivity guestLoginActivity;
    final int position;

    GuestLoginFieldWatcher(GuestLoginActivity guestLoginActivity, int position) {
        this.guestLoginActivity = guestLoginActivity;
        this.position = position;
    }

    /**
     * Runs on every keystroke; position must be a valid index into formFields.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        (guestLoginActivity.formFields.get(position)).setHint(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
