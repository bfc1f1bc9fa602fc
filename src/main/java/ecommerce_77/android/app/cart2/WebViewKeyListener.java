/*
 * Key handler for MorePageFragment's WebView that turns a Back press into in-page history
 * navigation while that history exists.
 */
package ecommerce_77.android.app.cart2;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class WebViewKeyListener implements OnKeyListener {
	final MorePageFragment fragment;
	
	WebViewKeyListener(MorePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// With no history it returns false, so Back reaches the activity as usual.
				if (fragment.webView.canGoBack()) {
					fragment.webView.goBack();
					return true;
				}
				break;
			}
		}
		return false;
	}
}
