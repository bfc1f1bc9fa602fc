/*
 * Closes SingleUpdateActivity with RESULT_OK and an "error" extra of "0". The fragment's
 * onActivityResult for request 11 treats this as success and calls setupToolbar on its host.
 */
package privaza.android.testimonail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ResultClickListener implements View.OnClickListener {
    final SingleUpdateActivity activity;

    ResultClickListener(SingleUpdateActivity singleUpdateActivity) {
        activity = singleUpdateActivity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("error", "0"));
        activity.finish();
    }
}
