/*
 * Handles the keyboard Done action on the coupon field. A non-blank trimmed code sends request 8,
 * with the is_user_loged_in string under "TAG", through fragment.sendCartRequest; CartHandler
 * routes code 8 to handleLoginResponse. Done is reported as handled even when the field is blank,
 * and any other action returns false.
 */
package ecommerce_77.android.app.cart2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ecommerce_77.android.app.R;

/**
 * Listens for the keyboard's "done" action on the coupon field and, when
 * a code has been typed, starts the login-check request.
 */
class CouponEditorActionListener implements TextView.OnEditorActionListener {
    final ShoppingCartFragment fragment;

    CouponEditorActionListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String couponCode = fragment.couponEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(couponCode)) {
                Bundle args = new Bundle();
                args.putString("TAG", fragment.getString(R.string.is_user_loged_in));
                fragment.sendCartRequest(8, args);
            }
            handled = true;
        }
        return handled;
    }
}
