/*
 * Mirrors edits of one form field into LoginRegisterActivity.formModel. The entry is chosen by the
 * index fixed at construction, and the field's full current text is stored through setHint.
 */
package ecommerce_77.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;


class LoginFieldWatcher implements TextWatcher {
    final LoginRegisterActivity activity;
    final int index;

    LoginFieldWatcher(LoginRegisterActivity loginRegisterActivity, int index) {
        this.activity = loginRegisterActivity;
        this.index = index;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every change with the whole current text, so deletions also replace the stored
        // value.
        this.activity.formModel.get(this.index).setHint(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
