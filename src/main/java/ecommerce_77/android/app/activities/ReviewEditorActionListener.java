/*
 * Submits the code when the keyboard's Done action fires, returning true to consume it. Other
 * editor actions return false and get the default handling.
 */
package ecommerce_77.android.app.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ReviewEditorActionListener implements TextView.OnEditorActionListener {
    final ReviewActivity reviewActivity;

    ReviewEditorActionListener(ReviewActivity reviewActivity) {
        this.reviewActivity = reviewActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        boolean returnString;
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            reviewActivity.submitCode();
            returnString = true;
        } else {
            returnString = false;
        }
        return returnString;
    }
}
