/*
 * Mirrors the text of a registration input into the hint of the matching entry in the register
 * activity's formModel on every change. The before and after callbacks do nothing.
 */
package ecommerce_77.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This class is to check how the input value  changes
 */
class RegisterFieldWatcher implements TextWatcher {
    final LoginRegisterActivity registerActivity;
    final int position;

    RegisterFieldWatcher(LoginRegisterActivity registerActivity, int position) {
        this.registerActivity = registerActivity;
        this.position = position;
    }

    /**
     * position is fixed at construction and must index formModel.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        (registerActivity.formModel.get(position)).setHint(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
