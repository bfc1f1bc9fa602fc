/*
 * Negative-button handler for the update dialog: finishes the splash activity, then ends the whole
 * process with System.exit(0).
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class ExitDialogListener implements View.OnClickListener {

	final UpdateDialogShowListener parent;

	ExitDialogListener(UpdateDialogShowListener parent) {

		this.parent = parent;
	}

	@Override
	public void onClick(View view) {

		parent.activity.finish();
		System.exit(0);
	}
}
