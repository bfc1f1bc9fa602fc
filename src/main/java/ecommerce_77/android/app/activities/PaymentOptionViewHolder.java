/*
 * Holds the two views of one payment option row, so PaymentOptionAdapter can rebind a recycled row
 * without looking its views up again.
 */
package ecommerce_77.android.app.activities;

import android.widget.ImageView;
import android.widget.TextView;

class PaymentOptionViewHolder {
    TextView paymentModeText;
    ImageView selectedIcon;
    final PaymentOptionAdapter adapter;

    PaymentOptionViewHolder(PaymentOptionAdapter adapter) {
        this.adapter = adapter;
    }
}
