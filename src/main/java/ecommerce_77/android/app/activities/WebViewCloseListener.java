/*
 * Close button handler that finishes the WebViewTitleActivity it belongs to.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {

	final WebViewTitleActivity activity;

	WebViewCloseListener(WebViewTitleActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		activity.finish();
	}
}
