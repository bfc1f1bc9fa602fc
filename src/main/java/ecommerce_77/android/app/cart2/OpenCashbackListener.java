/*
 * Opens CashbackActivity when the cashback row of the button-mode account section is tapped. The
 * intent uses the application context and is started through the owning fragment.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.activities.CashbackActivity;

class OpenCashbackListener implements View.OnClickListener {
    final ProfilePageFragment owner;

    OpenCashbackListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(), CashbackActivity.class);
        owner.startActivity(intent);
    }
}
