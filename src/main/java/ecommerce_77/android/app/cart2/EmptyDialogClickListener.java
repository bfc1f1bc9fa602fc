/*
 * Dialog button callback that performs no action, so pressing the button only closes the dialog.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
    final ShoppingCartFragment fragment;
    EmptyDialogClickListener(ShoppingCartFragment _fragment)
    {
        fragment = _fragment;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        // do nothing
    }
}
