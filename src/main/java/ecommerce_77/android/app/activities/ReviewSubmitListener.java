/*
 * Submit button handler that runs the same submitCode path as the keyboard's Done action.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class ReviewSubmitListener implements View.OnClickListener {
    final ReviewActivity reviewActivity;

    ReviewSubmitListener(ReviewActivity reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    @Override
    public void onClick(View view) {
        reviewActivity.submitCode();
    }
}
