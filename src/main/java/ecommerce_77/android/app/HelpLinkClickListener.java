/*
 * Dismisses the dialog, then opens the url with ACTION_VIEW in whichever app handles it.
 */
package ecommerce_77.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HelpLinkClickListener
    implements android.view.View.OnClickListener
{

    HelpLinkClickListener(MainMenuTypeThree activity, String url, Dialog dialog) {
        this.activity = activity;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // When no app can handle the url, startActivity throws ActivityNotFoundException after the
        // dialog has already gone.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    final MainMenuTypeThree activity;
    final String url;
    final Dialog dialog;
}
