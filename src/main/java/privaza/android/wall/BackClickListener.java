/*
 * Forwards every tap on its view to the WallAskNowActivity's onBackPressed, so the tap behaves
 * like the system back key.
 */
package privaza.android.wall;

import android.view.View;

class BackClickListener implements View.OnClickListener{

    final WallAskNowActivity activity;

    BackClickListener(WallAskNowActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
