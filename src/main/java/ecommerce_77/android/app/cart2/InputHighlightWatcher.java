/*
 * Restyles the apply-coupon button as the coupon text changes. It uses a light border and colour,
 * or a strong border and colour, and reaches both the button and the colour resources through the
 * holder's adapter and its fragment.
 */
package ecommerce_77.android.app.cart2;

import android.text.Editable;
import android.text.TextWatcher;

import ecommerce_77.android.app.R;

class InputHighlightWatcher implements TextWatcher {

    final CouponFooterViewHolder holder;
    final CartItemsAdapter adapter;

    InputHighlightWatcher(CouponFooterViewHolder holder, CartItemsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Count is the number of characters just inserted, not the field's length. Typing one
        // letter gives 1, so the style is strong. A deletion gives 0, so the style goes light even
        // while other text remains.
        if (count == 0) {
            holder.adapter.fragment.applyCouponTextView.setBackgroundResource(R.drawable.selected_rectangle_light_border);
            holder.adapter.fragment.applyCouponTextView.setTextColor(holder.adapter.fragment.getResources().getColor(R.color.title_light_background));
        } else {
            holder.adapter.fragment.applyCouponTextView.setBackgroundResource(R.drawable.selected_rectangle_border);
            holder.adapter.fragment.applyCouponTextView.setTextColor(holder.adapter.fragment.getResources().getColor(R.color.title_background_color));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
