/*
 * Switches MyOrdersActivity to the returns view: ordersLayout is hidden and returnsLayout shown.
 * returnsTab is highlighted with the title background colour and ordersTab is reset to
 * defaultTextColor, the mirror of OpenOrdersTabListener.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

class PastOrdersTabListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    PastOrdersTabListener(MyOrdersActivity myOrdersActivity) {
        this.activity = myOrdersActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.ordersLayout.setVisibility(View.GONE);
        this.activity.returnsLayout.setVisibility(View.VISIBLE);
        this.activity.returnsTab.setTextColor(this.activity.getResources().getColor(R.color.title_background_color));
        this.activity.ordersTab.setTextColor(this.activity.defaultTextColor);
    }
}
