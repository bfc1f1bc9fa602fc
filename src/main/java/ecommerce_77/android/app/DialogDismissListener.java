/*
 * Click listener that closes the dialog it was built with; it also keeps the activity it was
 * given, but a click only dismisses the dialog.
 */
package ecommerce_77.android.app;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener
    implements android.view.View.OnClickListener
{

    DialogDismissListener(MainMenuTypeThree activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

    final MainMenuTypeThree activity;
    final Dialog dialog;
}
