/*
 * Restyles fragment.applyCouponTextView on every edit of a watched text, based only on how many
 * characters the latest change inserted, not on the field's full content. A pure deletion (count
 * 0) switches to the light border and colour, and any insertion switches to the normal border and
 * title colour. For example, deleting one letter from "SAVE10" still dims the button. The before
 * and after callbacks do nothing.
 */
package ecommerce_77.android.app.cart2;

import android.text.Editable;
import android.text.TextWatcher;

import ecommerce_77.android.app.R;

/**
 * Toggles the "apply coupon" button between the outlined and the light
 * style depending on whether the latest change inserted any characters.
 */
class CouponTextWatcher implements TextWatcher {
    final ShoppingCartFragment fragment;

    CouponTextWatcher(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (count == 0) {
            fragment.applyCouponTextView.setBackgroundResource(R.drawable.selected_rectangle_light_border);
            fragment.applyCouponTextView.setTextColor(fragment.getResources().getColor(R.color.title_light_background));
        } else {
            fragment.applyCouponTextView.setBackgroundResource(R.drawable.selected_rectangle_border);
            fragment.applyCouponTextView.setTextColor(fragment.getResources().getColor(R.color.title_background_color));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
