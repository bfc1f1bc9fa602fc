/*
 * A click listener for LoginRegisterActivity with an empty onClick, so the view it is attached to
 * accepts taps without doing anything.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final LoginRegisterActivity activity;

    NoOpClickListener(LoginRegisterActivity loginRegisterActivity) {
        this.activity = loginRegisterActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
