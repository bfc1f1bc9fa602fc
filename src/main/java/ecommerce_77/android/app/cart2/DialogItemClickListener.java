package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;

/**
 * Dialog button callback that removes the cart item at the fixed index, whichever button was
 * pressed.
 */
class DialogItemClickListener implements DialogInterface.OnClickListener
{
    final int index;
    final ShoppingCartFragment fragment;

    DialogItemClickListener(ShoppingCartFragment _fragment, int _index)
    {
        fragment = _fragment;
        index = _index;
    }
    public void onClick(DialogInterface dialog, int which)
    {
        // The index is captured when the listener is built, so the item must still sit at that
        // position.
        fragment.removeCartItem(index);

    }
}
