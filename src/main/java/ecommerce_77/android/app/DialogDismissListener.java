package ecommerce_77.android.app;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener
    implements android.view.View.OnClickListener
{

    DialogDismissListener(MainMenuTypeThree mainmenutypethree, Dialog dialog1) {
        activity = mainmenutypethree;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    final MainMenuTypeThree activity;
    final Dialog dialog;
}
