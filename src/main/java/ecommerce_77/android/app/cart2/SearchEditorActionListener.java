/*
 * Handles the keyboard Done action on the coupon field. When the text is not blank, it sends cart
 * request 8 tagged with the is_user_loged_in resource to the owning fragment, which is reached
 * through the holder's adapter.
 */
package ecommerce_77.android.app.cart2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import ecommerce_77.android.app.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final CouponFooterViewHolder holder;
    final CartItemsAdapter adapter;

    SearchEditorActionListener(CouponFooterViewHolder holder, CartItemsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // The text is trimmed first, so input of only spaces sends nothing.
            if (!TextUtils.isEmpty(holder.adapter.fragment.couponEditText.getText().toString().trim())) {
                Bundle b = new Bundle();
                b.putString("TAG", holder.adapter.fragment.getString(R.string.is_user_loged_in));
                holder.adapter.fragment.sendCartRequest(8, b);

            }
            // Every Done press counts as handled, even with blank input, so no default editor
            // action runs.
            handled = true;
        }
        return handled;
    }
}
