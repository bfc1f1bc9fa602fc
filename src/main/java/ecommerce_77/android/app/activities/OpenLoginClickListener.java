/*
 * Starts LoginActivity from the login options screen for a result with request code 201, so the
 * options activity receives the outcome in onActivityResult.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

/**
 * This class holds click listener to open login
 */
class OpenLoginClickListener implements View.OnClickListener {

    final LoginOptionActivity loginOptionActivity;

    OpenLoginClickListener(LoginOptionActivity loginOptionActivity) {

        this.loginOptionActivity = loginOptionActivity;
    }
    @Override
    public void onClick(View v) {

        // open LoginActivity
        Intent ord = new Intent(loginOptionActivity.getApplicationContext(), LoginActivity.class);
        loginOptionActivity.startActivityForResult(ord, 201);
    }

}
