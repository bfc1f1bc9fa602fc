/*
 * Dialog click listener that calls proceed on the stored SslErrorHandler, which lets the WebView
 * keep loading despite the certificate error.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener{
    final CheckoutWebViewClient owner;

    final SslErrorHandler handler;

    SslProceedClickListener(final CheckoutWebViewClient owner, final SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
