/*
 * Dialog button handler that asks the shared MoreFragment for data with code 23 and a null
 * argument, then closes the dialog.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DialogActionListener implements OnClickListener {
	final MoreFragment fragment;
	
	DialogActionListener(MoreFragment f) {
		fragment = f;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.requestData(23, null);
		dialog.dismiss();
	}
}
