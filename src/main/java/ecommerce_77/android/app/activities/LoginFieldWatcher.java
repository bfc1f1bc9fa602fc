package ecommerce_77.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;


class LoginFieldWatcher implements TextWatcher {
    final LoginRegisterActivity activity;
    final int index;

    LoginFieldWatcher(LoginRegisterActivity loginRegisterActivity, int i) {
        this.activity = loginRegisterActivity;
        this.index = i;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.activity.formModel.get(this.index).setHint(charSequence.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
