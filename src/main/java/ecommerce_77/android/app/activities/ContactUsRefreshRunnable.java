/*
 * Runnable that re-sends the ContactUsActivity request with code 21 and no bundle each time it
 * runs.
 */
package ecommerce_77.android.app.activities;

class ContactUsRefreshRunnable implements Runnable {

	final ContactUsActivity activity;

	ContactUsRefreshRunnable(ContactUsActivity activity) {

		this.activity = activity;
	}

	@Override
	public void run() {

		activity.sendRequest(21, null);
	}
}
