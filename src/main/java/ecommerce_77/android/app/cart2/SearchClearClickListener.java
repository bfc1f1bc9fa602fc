/*
 * Resets the coupon area: it clears and hides the status text and shows the entry field instead of
 * the applied-coupon view.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class SearchClearClickListener implements View.OnClickListener
{
    final ShoppingCartFragment fragment;
    SearchClearClickListener(ShoppingCartFragment _fragment)
    {
        fragment = _fragment;
    }

    public void onClick(View v)
    {
        // The status text is emptied as well as hidden, so old text cannot reappear the next time
        // the view is shown.
        fragment.couponStatusTextView.setText("");
        fragment.couponStatusTextView.setVisibility(View.GONE);
        fragment.enterCouponView.setVisibility(View.VISIBLE);
        fragment.appliedCouponView.setVisibility(View.GONE);
    }

}
