/*
 * Treats a back key release on the SSL dialog like the cancel button: it cancels the load,
 * dismisses the dialog and finishes the host activity.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslCancelKeyListener implements DialogInterface.OnKeyListener {
    final CheckoutWebViewClient owner;

    final SslErrorHandler handler;

    SslCancelKeyListener(final CheckoutWebViewClient owner, final SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

        // Key presses arrive as separate down and up events, so acting only on the back release
        // handles one press once. Every other event returns false so the dialog handles it
        // normally.
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            handler.cancel();
            dialog.dismiss();
            this.owner.host.activity.finish();
            return true; // Do not process this event further

        }
        return false;
    }
}
