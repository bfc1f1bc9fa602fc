/*
 * Dialog button listener that cancels its dialog whichever button was pressed, which also fires
 * any cancel listener set on the dialog.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	final ProductDetailsActivity activity;

	DialogCancelListener(ProductDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
