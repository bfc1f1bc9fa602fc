package ecommerce_77.android.app.activities;

import android.view.View;

/**
 * Click listener that validates and submits the form of the guest login screen
 */
class GuestLoginClickListener implements View.OnClickListener {

    final GuestLoginActivity guestLoginActivity;
    /**
     * All validation and submission happen in the activity. This listener keeps no state of its
     * own.
     */
    GuestLoginClickListener(GuestLoginActivity guestLoginActivity) {
        this.guestLoginActivity = guestLoginActivity;
    }

    @Override
    public void onClick(View v) {
        guestLoginActivity.validateAndSubmit();
    }

}
