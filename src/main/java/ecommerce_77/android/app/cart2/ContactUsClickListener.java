/*
 * Opens the contact screen from the More page, then slides it in from the right on the hosting
 * activity.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.ContactUsActivity;

class ContactUsClickListener implements View.OnClickListener{

    final MoreFragment fragment;

    ContactUsClickListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext().getApplicationContext(),
                ContactUsActivity.class);
        fragment.startActivity(intent);
        // Set right after startActivity so that the custom animation applies to this launch.
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,
                R.anim.shopify_left_out);
    }
}
