/*
 * Switches MyOrdersActivity to its orders view: ordersLayout is shown and returnsLayout hidden.
 * The orders tab is coloured with the title background colour and the returns tab is reset to
 * defaultTextColor. PastOrdersTabListener does the reverse.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

class OpenOrdersTabListener implements View.OnClickListener {
    final MyOrdersActivity activity;

    OpenOrdersTabListener(MyOrdersActivity myOrdersActivity) {
        this.activity = myOrdersActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.ordersLayout.setVisibility(View.VISIBLE);
        this.activity.returnsLayout.setVisibility(View.GONE);
        this.activity.ordersTab.setTextColor(this.activity.getResources().getColor(R.color.title_background_color));
        this.activity.returnsTab.setTextColor(this.activity.defaultTextColor);
    }
}
