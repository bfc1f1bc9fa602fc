/*
 * Retry-button handler for MorePageFragment's error screen that repeats the fragment's source
 * choice from elementsJson: url first, then body, then body_html. It shares the fragment's views
 * and state, so it relies on onCreateView having set elementsJson and networkManager.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import android.view.View.OnClickListener;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;

import org.json.JSONException;

class RetryClickListener2 implements OnClickListener {
	final MorePageFragment fragment;
	
	RetryClickListener2(MorePageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		try {
			if (fragment.elementsJson.has("url")) {
				String url = fragment.elementsJson.getString("url");
				if(fragment.networkManager.isConnected()) {
					// Clears the stored error so onPageFinished shows the page if this load
					// succeeds.
					fragment.errorCode = 0;
					// INVISIBLE keeps the error view's space in the layout while the spinner
					// shows; onPageFinished hides it fully on success.
					fragment.errorView.setVisibility(View.INVISIBLE);
					fragment.progressBar.setVisibility(View.VISIBLE);
					fragment.webView.loadUrl(url);
				} else {
					fragment.progressBar.setVisibility(View.GONE);
					fragment.webView.setVisibility(View.GONE);
					fragment.errorView.setVisibility(View.VISIBLE);
				}
			} else if (fragment.elementsJson.has("body")) {
				String bodyString = fragment.elementsJson.getString("body");
				fragment.loadContent(bodyString);
			} else if (fragment.elementsJson.has("body_html")){
				String html = fragment.elementsJson.getString("body_html");
				// As in onCreateView, protocol-relative sources get http, and the connection check
				// applies only when the original HTML contains http.
				String newHtml = html.replace("src=\"//", "src=\"http://");
				if(html.contains("http")) {
					if (fragment.networkManager.isConnected()){
						fragment.errorView.setVisibility(View.GONE);
						fragment.webView.setVisibility(View.VISIBLE);
						fragment.loadContent(newHtml);
					} else {
						fragment.progressBar.setVisibility(View.GONE);
						fragment.webView.setVisibility(View.GONE);
						fragment.errorView.setVisibility(View.VISIBLE);
					}
				} else {
					fragment.loadContent(newHtml);
				}
			}
		} catch (JSONException e) {
			new ErrorReporter(fragment.getActivity(), e, fragment.getResources().getString(
					R.string.app_id), fragment.getResources().getString(
					R.string.api_key), getClass().getSimpleName()).execute();
		}
	}
}
