package ecommerce_77.android.app.activities;

import android.view.View;

/**
 * Click listener that runs the same action as the done key of the login screen
 *
 */
class LoginClickListener implements View . OnClickListener
{
    final LoginActivity loginActivity;
    LoginClickListener(LoginActivity loginActivity){

        this.loginActivity=loginActivity;
    }
    /**
     * Same entry point as the done key in LoginEditorActionListener, so both paths validate the
     * same way.
     */
    @Override
    public void onClick (View view){
        loginActivity.validateAndLogin();
    }
}
