/*
 * Opens MyOrdersActivity when the orders row of the button-mode account section is tapped. The
 * intent uses the application context and is started through the owning fragment.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.activities.MyOrdersActivity;

class OpenMyOrdersListener implements View.OnClickListener {
    final ProfilePageFragment owner;

    OpenMyOrdersListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), MyOrdersActivity.class);
        owner.startActivity(intent);
    }
}
