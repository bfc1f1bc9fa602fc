/*
 * Makes a click on any view act like the back key by calling the activity's onBackPressed, so
 * overrides there, such as CashbackActivity's exit animation, run too.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BackClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
