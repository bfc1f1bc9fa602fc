/*
 * Positive-button handler for the logout confirmation dialog. It wipes the app's private
 * preferences and sends two requests through MoreFragment. It then replaces the current activity
 * with ReviewActivity and closes the dialog.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.ReviewActivity;

class LogoutConfirmListener implements OnClickListener {
	final MoreFragment fragment;
	
	LogoutConfirmListener(MoreFragment f) {
		fragment = f;
		
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SharedPreferences prefs = fragment.getActivity().getSharedPreferences(fragment.getActivity().getPackageName(), Context.MODE_PRIVATE);
		Editor prefsEditor = prefs.edit();
		// clear followed by commit removes every key in the preferences file named after the
		// package, synchronously, before the requests below are sent.
		prefsEditor.clear();
		prefsEditor.commit();
		fragment.requestData(24, null);
		fragment.requestData(23, null);
		Intent intent = new Intent(fragment.activity, ReviewActivity.class);
		// finish comes before startActivity; the new ReviewActivity still launches, and the
		// finished activity does not stay behind it.
		fragment.activity.finish();
		fragment.activity.startActivity(intent);
		fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in,R.anim.shopify_left_out);
		
		dialog.dismiss();
	}
}
