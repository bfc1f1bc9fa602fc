/*
 * Sends a toolbar navigation click back to the activity's onBackPressed, so it behaves like the
 * system back key.
 */
package privaza.android.review;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AskNowActivity activity;

    BackClickListener(AskNowActivity askNowActivity) {
        this.activity = askNowActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
