/*
 * Looks up the footer's child views once, when the holder is created, and stores each one in a
 * field of the adapter's fragment. A newly created footer holder overwrites those fields, so
 * fragment code always works on the latest footer. Favourite and apply taps reuse listener
 * instances already held by the fragment. The checkbox, editor action and text watcher get new
 * objects built from this holder and adapter. The casts require the footer layout's ids to be
 * these widget types.
 */
package ecommerce_77.android.app.cart2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

/**
 * Footer row of the cart list — hosts the order-details container
 * plus the coupon view. Wires together the coupon input, apply button,
 * success/failure text fields, applied-coupon code view and checkbox.
 */
public class CouponFooterViewHolder extends RecyclerView.ViewHolder {
    final CartItemsAdapter adapter;

    public CouponFooterViewHolder(CartItemsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        adapter.fragment.favoriteView = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_faviorite_view);
        adapter.fragment.favoriteView.setOnClickListener(adapter.fragment.favouriteClickListener);
        adapter.fragment.orderDetailsContainer = (LinearLayout) itemView.findViewById(R.id.shopping_cat_order_details_items_LinearLayout);
        adapter.fragment.couponView = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_coupon_view);
        adapter.fragment.enterCouponView = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_enter_coupon_view);
        adapter.fragment.appliedCouponView = (RelativeLayout) itemView.findViewById(R.id.shopping_cart_applied_coupon_view);
        adapter.fragment.appliedCouponCheckBox = (CheckBox) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox);
        // These three listeners are created per holder and given both the holder and the adapter,
        // unlike the fragment-owned listeners used for the favourite and apply views.
        adapter.fragment.appliedCouponCheckBox.setOnClickListener(new ClearSearchClickListener(this, adapter));
        adapter.fragment.couponEditText = (EditText) itemView.findViewById(R.id.shopping_apply_coupon_et);
        adapter.fragment.couponEditText.setOnEditorActionListener(new SearchEditorActionListener(this, adapter));
        // The watcher is added rather than set, so each holder attaches its own watcher to the
        // edit text it looked up.
        adapter.fragment.couponEditText.addTextChangedListener(new InputHighlightWatcher(this, adapter));
        adapter.fragment.applyCouponTextView = (TextView) itemView.findViewById(R.id.shopping_apply_coupon_tv);
        adapter.fragment.applyCouponTextView.setOnClickListener(adapter.fragment.applyCouponClickListener);
        // The status, applied-code, title and result text views get no listeners and no text in
        // this holder; they are only made reachable through the fragment.
        adapter.fragment.couponStatusTextView = (TextView) itemView.findViewById(R.id.shopping_cart_coupon_code_status_tv);
        adapter.fragment.appliedCouponCodeTextView = (TextView) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_tv);
        adapter.fragment.appliedCouponTitleTextView = (TextView) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_title_tv);
        adapter.fragment.couponSuccessTextView = (TextView) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_success_status_tv);
        adapter.fragment.couponFailedTextView = (TextView) itemView.findViewById(R.id.shopping_cart_applied_coupon_code_failed_status_tv);
    }
}
