/*
 * Click listener whose handler deliberately does nothing.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final ShoppingCartFragment fragment;
    EmptyClickListener(ShoppingCartFragment _fragment)
    {
        fragment = _fragment;
    }

    public void onClick(View v)
    {

    }

}
