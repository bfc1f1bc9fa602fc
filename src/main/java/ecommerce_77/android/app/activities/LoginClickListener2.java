/*
 * Sends the register button tap to LoginRegisterActivity.validateAndRegister, which does the
 * validation and submission.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class LoginClickListener2 implements View.OnClickListener {
    final LoginRegisterActivity activity;

    LoginClickListener2(LoginRegisterActivity loginRegisterActivity) {
        this.activity = loginRegisterActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.validateAndRegister();
    }
}
