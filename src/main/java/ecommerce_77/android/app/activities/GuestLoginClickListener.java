package ecommerce_77.android.app.activities;

import android.view.View;

/**
 * Click listener that starts and binds the service of the guest login screen
 */
class GuestLoginClickListener implements View.OnClickListener {

    final GuestLoginActivity guestLoginActivity;
    GuestLoginClickListener(GuestLoginActivity guestLoginActivity) {
        this.guestLoginActivity = guestLoginActivity;
    }

    @Override
    public void onClick(View v) {
        guestLoginActivity.startAndBindService();
    }

}
