package ecommerce_77.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HelpLinkClickListener
    implements android.view.View.OnClickListener
{

    HelpLinkClickListener(MainMenuTypeThree mainmenutypethree, String s, Dialog dialog1) {
        activity = mainmenutypethree;
        url = s;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    final MainMenuTypeThree activity;
    final String url;
    final Dialog dialog;
}
