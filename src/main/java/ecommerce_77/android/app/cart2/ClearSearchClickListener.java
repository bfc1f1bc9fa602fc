/*
 * Resets the coupon area when clicked. It clears and hides the status text, shows the coupon entry
 * view and hides the applied-coupon view. All four views are reached through the holder's adapter
 * and its fragment.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

    final CouponFooterViewHolder holder;
    final CartItemsAdapter adapter;

    ClearSearchClickListener(CouponFooterViewHolder holder, CartItemsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
        holder.adapter.fragment.couponStatusTextView.setText("");
        holder.adapter.fragment.couponStatusTextView.setVisibility(View.GONE);
        holder.adapter.fragment.enterCouponView.setVisibility(View.VISIBLE);
        holder.adapter.fragment.appliedCouponView.setVisibility(View.GONE);
    }
}
