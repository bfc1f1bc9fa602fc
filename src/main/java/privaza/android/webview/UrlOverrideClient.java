/*
 * Intercepts web view navigation for the fragment: tel: links go to the fragment's dialer, mailto:
 * links open a view intent, and other URLs load normally. When a page finishes loading, the
 * progress bar hides and the web view shows.
 */
package privaza.android.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideClient extends WebViewClient {

	final WebViewFragment fragment;

	UrlOverrideClient(WebViewFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("tel:")) {
			// Stored on the fragment so its permission result handler can dial the same number
			// again later.
			fragment.phoneNumber = url;
			fragment.dialNumber(fragment.phoneNumber);
			return true;
		} else if (url.startsWith("mailto:")) {
			Intent emailClient = new Intent(Intent.ACTION_VIEW);
			emailClient.setData(Uri.parse(url));
			try {
				fragment.startActivity(emailClient);
			} catch (ActivityNotFoundException e) {
				// no app available to handle the link
			}
			return true;
		}

		// False lets the WebView load the URL itself.
		return false;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		fragment.progressBar.setVisibility(View.GONE);
		fragment.webView.setVisibility(View.VISIBLE);
	}
}
