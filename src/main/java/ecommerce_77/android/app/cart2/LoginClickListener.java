/*
 * Click handler that routes a tap three ways from MoreFragment flags: preview mode opens
 * showLogoutDialog, a logged-in user gets showConfirmLogoutDialog, and anyone else is sent to
 * LoginActivity with a slide transition.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.LoginActivity;

class LoginClickListener implements OnClickListener {
	final MoreFragment fragment;
	
	LoginClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.previewMode)
			fragment.showLogoutDialog();
		else {
			if (fragment.loggedIn) {
				fragment.showConfirmLogoutDialog();
			}
			else {
				Intent intent = new Intent(fragment.activity, LoginActivity.class);
				// The is_guest_login extra is passed as false for this entry point.
				intent.putExtra("is_guest_login", false);
				fragment.activity.startActivity(intent);
				// Runs right after startActivity so the slide animation applies to this
				// transition.
				fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,R.anim.shopify_left_out);
			}
		}
	}
}
