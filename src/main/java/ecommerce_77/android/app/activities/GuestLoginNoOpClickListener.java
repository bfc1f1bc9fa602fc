package ecommerce_77.android.app.activities;

import android.view.View;

/**
 * Click listener of the guest login screen that does nothing
 */
class GuestLoginNoOpClickListener implements View.OnClickListener {

    final GuestLoginActivity guestLoginActivity;

    GuestLoginNoOpClickListener(GuestLoginActivity guestLoginActivity) {
        this.guestLoginActivity = guestLoginActivity;
    }

    /**
     * Consumes the click and does nothing, so the view has a listener that changes no state.
     */
    @Override
    public void onClick(View v) {
        // No Op
    }

}
