package ecommerce_77.android.app.cart2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import ecommerce_77.android.app.R;

/**
 * Fires when the user taps "apply coupon" and starts the login-check
 * request if a coupon code has been typed.
 */
class ApplyCouponClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    ApplyCouponClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String couponCode = fragment.couponEditText.getText().toString().trim();
        // Input that is only whitespace trims to empty and sends nothing.
        if (!TextUtils.isEmpty(couponCode)) {
            Bundle args = new Bundle();
            args.putString("TAG", fragment.getString(R.string.is_user_loged_in));
            // Code 8 is the request whose reply CartHandler routes to handleLoginResponse.
            fragment.sendCartRequest(8, args);
        }
    }
}
