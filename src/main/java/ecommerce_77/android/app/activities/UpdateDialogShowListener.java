/*
 * Show listener that wires the update dialog's buttons: positive opens the store through
 * UpdateButtonListener and negative exits through ExitDialogListener.
 */
package ecommerce_77.android.app.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

class UpdateDialogShowListener implements DialogInterface.OnShowListener {

	final SplashActivity activity;
	final AlertDialog dialog;

	UpdateDialogShowListener(SplashActivity activity, AlertDialog dialog) {

		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {

		// Buttons are only available once the dialog is shown, hence the wiring in onShow; setting
		// listeners directly also keeps the dialog from dismissing itself on click.
		Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

		positive.setOnClickListener(new UpdateButtonListener(this));
		negative.setOnClickListener(new ExitDialogListener(this));
	}
}
