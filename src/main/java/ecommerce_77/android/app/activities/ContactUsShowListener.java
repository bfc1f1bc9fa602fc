/*
 * Click handler that shows the progress bar, hides the error view and re-sends the code-21 contact
 * request with no bundle.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class ContactUsShowListener implements View.OnClickListener {

	final ContactUsActivity activity;

	ContactUsShowListener(ContactUsActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(android.view.View view) {

		activity.progressBar.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.GONE);
		activity.sendRequest(21, null);
	}
}
