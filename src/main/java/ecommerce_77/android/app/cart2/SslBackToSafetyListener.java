/*
 * Negative-button handler for the SSL error dialog: it cancels the pending load through the
 * SslErrorHandler and finishes the activity that hosts the client's fragment.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.webkit.SslErrorHandler;

class SslBackToSafetyListener implements OnClickListener {
	final MorePageWebViewClient client;
	final SslErrorHandler handler;
	
	SslBackToSafetyListener(MorePageWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		client.fragment.getActivity().finish();
	}
}
