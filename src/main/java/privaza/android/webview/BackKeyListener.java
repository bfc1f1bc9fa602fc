/*
 * Routes the hardware back key to the fragment's web view history: on key down, back goes one page
 * back when there is one and consumes the event.
 */
package privaza.android.webview;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener{

	final WebViewFragment fragment;

	BackKeyListener(WebViewFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (fragment.webView.canGoBack()) {
						fragment.webView.goBack();
						return true;
					}
					break;
			}
		}
		// Returning false leaves the key, including back with no history, to the default handling.
		return false;
	}
}
