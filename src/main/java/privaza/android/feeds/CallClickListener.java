package privaza.android.feeds;

import android.view.View;

class CallClickListener implements View.OnClickListener {
    /**
     * This is the activity whose contact dialog every tap opens.
     */
    final SingleUpdateActivity activity;

    CallClickListener(SingleUpdateActivity activity) {
        this.activity = activity;
    }

    // Lists the call widget's locations with their numbers
    @Override
    public void onClick(View v) {
        activity.showContactDialog();
    }
}
