/*
 * Starts LoginRegisterActivity from the login options screen for a result. It uses request code
 * 202, the same code that OpenRegisterClickListener uses from the login screen, and plays no
 * custom transition.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

/**
 * This class holds method and action for open register activity
 */
class OpenRegisterFromOptionListener implements View.OnClickListener {

    final LoginOptionActivity loginOptionActivity;

    OpenRegisterFromOptionListener(LoginOptionActivity loginOptionActivity) {

        this.loginOptionActivity = loginOptionActivity;
    }

    @Override
    public void onClick(View v) {

        Intent ord = new Intent(loginOptionActivity.getApplicationContext(), LoginRegisterActivity.class);
        loginOptionActivity.startActivityForResult(ord, 202);
    }

}
