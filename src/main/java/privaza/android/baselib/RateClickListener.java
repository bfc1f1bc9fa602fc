/*
 * Opens this app's store page by appending the package name to the configured store base string
 * and starting an ACTION_VIEW intent, which the system routes to a matching app or browser.
 */
package privaza.android.baselib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class RateClickListener implements DialogInterface.OnClickListener {

    final RateAppActivity activity;

    RateClickListener(RateAppActivity rateAppActivity) {
        activity = rateAppActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity
                .getResources().getString(StringResourceIds.play_store_base)
                + activity.getPackageName()));
        activity.startActivity(intent);// go to play store
    }

}
