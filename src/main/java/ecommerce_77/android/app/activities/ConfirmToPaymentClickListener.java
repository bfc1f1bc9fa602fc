/*
 * Moves from order confirmation to PaymentOptionsActivity, forwarding two values: the address
 * ProductInfo this screen received under the R.string.add key, and the activity's cartItems under
 * the R.string.list key.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

import privaza.android.baselib.model.ProductInfo;

class ConfirmToPaymentClickListener implements View.OnClickListener {
    final OrderConfirmationActivity activity;

    ConfirmToPaymentClickListener(OrderConfirmationActivity orderConfirmationActivity) {
        this.activity = orderConfirmationActivity;
    }

    @Override
    public void onClick(View view) {
        // The same resource string is the extra key on both intents, so the address is read back
        // under the key it arrived with. If the extra is absent, null is forwarded.
        ProductInfo productInfo = (ProductInfo) this.activity.getIntent().getSerializableExtra(this.activity.getString(R.string.add));
        Intent intent = new Intent(this.activity.getApplicationContext(), PaymentOptionsActivity.class);
        intent.putExtra(this.activity.getString(R.string.add), productInfo);
        intent.putExtra(this.activity.getString(R.string.list), this.activity.cartItems);
        this.activity.startActivity(intent);
        this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
