/*
 * On any button of its dialog, sends request 30 through fragment.sendCartRequest, with the list
 * string under "TAG" and send_order_details set to true. CartHandler routes code 30 to
 * handleSyncResponse.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;
import android.os.Bundle;

import ecommerce_77.android.app.R;

/**
 * Dialog button listener that sends the list request with the
 * "send_order_details" flag set.
 */
class SendOrderDetailsDialogListener implements DialogInterface.OnClickListener {
    final ShoppingCartFragment fragment;

    SendOrderDetailsDialogListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Bundle args = new Bundle();
        args.putString("TAG", fragment.getString(R.string.list));
        args.putBoolean("send_order_details", true);
        fragment.sendCartRequest(30, args);
    }
}
