/*
 * Leaves the review screen for the main menu. The redirected flag is set first, so a second
 * scheduled run does nothing. Then the activity finishes and starts MainMenuTypeThree with a fade
 * transition.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;

import ecommerce_77.android.app.MainMenuTypeThree;
import ecommerce_77.android.app.R;

class ReviewRedirectRunnable implements Runnable {
    final ReviewActivity reviewActivity;

    ReviewRedirectRunnable(ReviewActivity reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    @Override
    public void run() {
        if (!reviewActivity.redirected) {
            reviewActivity.redirected = true;
            final Intent redirectIntent = new Intent(reviewActivity, MainMenuTypeThree.class);
            reviewActivity.finish();
            reviewActivity.startActivity(redirectIntent);
            reviewActivity.overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
        }
    }
}
