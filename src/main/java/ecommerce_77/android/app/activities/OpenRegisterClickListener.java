/*
 * Opens LoginRegisterActivity from the login screen for a result with request code 202, then plays
 * a slide-in transition. It uses FLAG_ACTIVITY_CLEAR_TOP, so an existing instance in the task is
 * brought forward and the activities above it are cleared.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

/**
 * This class holds click method for creating an account
 */
class OpenRegisterClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    OpenRegisterClickListener(LoginActivity loginActivity) {

        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View view) {

        Intent loginRegisterIntent = new Intent(loginActivity.getApplicationContext(), LoginRegisterActivity.class);
        loginRegisterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginActivity.startActivityForResult(loginRegisterIntent, 202);

        loginActivity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

    }

}
