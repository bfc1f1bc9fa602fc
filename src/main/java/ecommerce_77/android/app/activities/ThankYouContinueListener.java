/*
 * Continue button handler on the thank-you screen: clears the whole activity task, opens
 * MainMenuTypeThree and plays the right-in, left-out slide transition.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.MainMenuTypeThree;
import ecommerce_77.android.app.R;

class ThankYouContinueListener implements View.OnClickListener {

	final ThankYouActivity activity;

	ThankYouContinueListener(ThankYouActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onClick(View view) {

		// Runs before the new activity starts, so no earlier screen remains below it.
		activity.finishAffinity();
		Intent mainActivityIntent = new Intent(activity.getApplicationContext(), MainMenuTypeThree.class);
		activity.startActivity(mainActivityIntent);
		activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
	}
}
