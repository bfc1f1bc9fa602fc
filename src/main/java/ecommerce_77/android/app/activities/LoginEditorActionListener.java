/*
 * Handles the done action of the login screen's keyboard: it hides the soft keyboard and then runs
 * the activity's validateAndLogin.
 */
package ecommerce_77.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * This class is to login
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {
    final LoginActivity loginActivity;

    LoginEditorActionListener(LoginActivity loginActivity) {

        this.loginActivity = loginActivity;
    }

    @Override
    public boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
        boolean b = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager inputmethodmanager = (InputMethodManager) loginActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmethodmanager.hideSoftInputFromWindow(textview.getWindowToken(), 0);
            loginActivity.validateAndLogin();
            b = true;
        }
        // Returns true only for IME_ACTION_DONE, which consumes the event. For any other action it
        // returns false, so the default editor behaviour runs.
        return b;
    }
}
