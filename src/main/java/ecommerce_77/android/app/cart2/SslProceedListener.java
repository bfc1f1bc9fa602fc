/*
 * Positive-button handler for the SSL error dialog that calls proceed on the SslErrorHandler, so
 * the WebView continues loading despite the certificate error.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.SslErrorHandler;

class SslProceedListener implements OnClickListener {
	final MorePageWebViewClient client;
	final SslErrorHandler handler;
	
	SslProceedListener(MorePageWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
	}
}
