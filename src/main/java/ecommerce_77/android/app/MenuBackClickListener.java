/*
 * Forwards toolbar navigation clicks to the container's onBackPressed, so the icon pops fragments
 * exactly as the back key does.
 */
package ecommerce_77.android.app;

import android.view.View;

class MenuBackClickListener
    implements android.view.View.OnClickListener
{

    MenuBackClickListener(MainMenuContainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

    final MainMenuContainerActivity activity;
}
