/*
 * Starts ReturnOrderActivity from the orders list, building the intent from the tapped view's
 * application context and passing no order data. It then applies the left-in, right-out transition
 * used by the list's other links.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

class OpenReturnOrderClickListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    OpenReturnOrderClickListener(MyOrdersActivity myOrdersActivity) {
        this.activity = myOrdersActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(view.getContext().getApplicationContext(), ReturnOrderActivity.class));
        this.activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
