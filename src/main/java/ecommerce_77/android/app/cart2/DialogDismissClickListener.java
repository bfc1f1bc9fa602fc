/*
 * Closes the dialog it was given when the view is clicked, and does nothing else with the
 * fragment.
 */
package ecommerce_77.android.app.cart2;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
    final ShoppingCartFragment fragment;
    final Dialog dialog;

    DialogDismissClickListener(ShoppingCartFragment _fragment, Dialog _dialog)
    {
        fragment = _fragment;
        dialog = _dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
    }

}
