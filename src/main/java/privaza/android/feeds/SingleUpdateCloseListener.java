package privaza.android.feeds;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class SingleUpdateCloseListener implements View.OnClickListener {
    final SingleUpdateActivity activity;

    SingleUpdateCloseListener(SingleUpdateActivity activity) {
        this.activity = activity;
    }

    // Reports success with no error code to the caller and closes the screen.
    @Override
    public void onClick(View v) {
        // The result must be set before finish() so the caller receives it. The "error" extra is
        // the string "0", not an int, so read it with getStringExtra.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("error", "0"));
        activity.finish();
    }
}
