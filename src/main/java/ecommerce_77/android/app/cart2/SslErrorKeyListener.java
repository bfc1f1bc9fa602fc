/*
 * Key handler for the SSL error dialog that treats releasing Back like the back-to-safety choice:
 * it cancels the load, closes the dialog and finishes the host activity.
 */
package ecommerce_77.android.app.cart2;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslErrorKeyListener implements OnKeyListener {
	final MorePageWebViewClient client;
	final SslErrorHandler handler;
	
	SslErrorKeyListener(MorePageWebViewClient client, SslErrorHandler handler) {
		this.client = client;
		this.handler = handler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// It acts on ACTION_UP only and returns true so the press is consumed and handled once;
		// other keys and the key-down event return false.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			handler.cancel();
			dialog.dismiss();
			client.fragment.getActivity().finish();
			return true;
		}
		return false;
	}
}
