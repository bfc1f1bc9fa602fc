/*
 * Moves from the login options screen to OrderConfirmationActivity and finishes the options
 * screen, so pressing back on the order confirmation does not return to it.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

/**
 * This class holds method and action to open order activity
 */
class OpenOrderConfirmationListener implements View.OnClickListener {

    final LoginOptionActivity loginOptionActivity;

    OpenOrderConfirmationListener(LoginOptionActivity loginOptionActivity) {

        this.loginOptionActivity = loginOptionActivity;
    }

    @Override
    public void onClick(View v) {

        Intent order = new Intent(loginOptionActivity.getApplicationContext(), OrderConfirmationActivity.class);
        loginOptionActivity.startActivity(order);
        // finish runs after startActivity, so the next screen is already launched when this one
        // closes.
        loginOptionActivity.finish();
    }

}
