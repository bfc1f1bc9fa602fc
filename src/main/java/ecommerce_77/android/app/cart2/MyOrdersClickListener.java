/*
 * Click handler that opens MyOrdersActivity from the fragment and plays the slide-in transition.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.MyOrdersActivity;

class MyOrdersClickListener implements OnClickListener {
	final MoreFragment fragment;
	
	MyOrdersClickListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The intent is built with the application context taken from the clicked view; the
		// fragment's startActivity launches it.
		Intent intent = new Intent(v.getContext().getApplicationContext(),
				MyOrdersActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().overridePendingTransition(
				R.anim.shopify_right_in, R.anim.shopify_left_out);
	}
}
