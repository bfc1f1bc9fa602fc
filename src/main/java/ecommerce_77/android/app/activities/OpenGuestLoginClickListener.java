/*
 * Opens the guest login screen for a result with request code 203, using FLAG_ACTIVITY_CLEAR_TOP,
 * and plays a slide transition. It passes isFromPlaceOrder as true when the login activity was
 * reached from placing an order.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

/**
 * This class holds login method for guest user
 */
class OpenGuestLoginClickListener implements View . OnClickListener{
    final LoginActivity loginActivity;

    OpenGuestLoginClickListener(LoginActivity loginActivity) {

        this.loginActivity = loginActivity;
    }
    @Override
    public void onClick(View view){
        Intent loginRegisterIntent = new Intent(loginActivity.getApplicationContext(), GuestLoginActivity.class);
        // When fromPlaceOrder is false, the extra is left out rather than set to false.
        if(loginActivity.fromPlaceOrder)
            loginRegisterIntent.putExtra("isFromPlaceOrder", true);
        loginRegisterIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        loginActivity.startActivityForResult(loginRegisterIntent, 203);

        loginActivity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }


}
