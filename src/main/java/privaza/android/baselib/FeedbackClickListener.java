/*
 * Dialog button handler that opens an email composer whose subject is the app's name. It starts
 * the composer from the rate-app activity it was built with.
 */
package privaza.android.baselib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FeedbackClickListener implements DialogInterface.OnClickListener {

    final RateAppActivity activity;

    FeedbackClickListener(RateAppActivity rateAppActivity) {
        activity = rateAppActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A bare mailto: uri makes ACTION_SENDTO resolve only to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(StringResourceIds.app_name));
        activity.startActivity(intent);// write the feedback in a mail
    }

}
