/*
 * WebViewClient for MorePageFragment that drives its spinner, web view and error screen from load
 * callbacks. onReceivedError stores the code in the fragment and shows the error screen.
 * onPageFinished, which also fires after a failed load, then reads that code to keep the page
 * hidden. SSL problems raise a dialog, and its three listeners answer the SslErrorHandler.
 */
package ecommerce_77.android.app.cart2;

import android.net.http.SslError;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ecommerce_77.android.app.R;

class MorePageWebViewClient extends WebViewClient {

	final MorePageFragment fragment;
	
	MorePageWebViewClient(MorePageFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * The load waits until one of the dialog listeners calls proceed or cancel on the handler.
	 */
	@Override
	public void onReceivedSslError(WebView view, final SslErrorHandler handler,
			SslError error) {
		fragment.progressBar.setVisibility(View.GONE);
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		builder.setMessage(fragment.getString(R.string.ssl_error)).
		setPositiveButton(fragment.getString(R.string.proceed), new SslProceedListener(this, handler))
		.setNegativeButton(fragment.getResources().getString(R.string.back_to_safety), new SslBackToSafetyListener(this, handler))
		.setOnKeyListener(new SslErrorKeyListener(this, handler));
		builder.create().show();
	}


	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// Stored so that the later onPageFinished call does not show the failed page again.
		fragment.errorCode = errorCode;
		fragment.webView.setVisibility(View.GONE);
		fragment.errorView.setVisibility(View.VISIBLE);
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		fragment.progressBar.setVisibility(View.GONE);
		// Only these seven codes hide the page; any other stored code, including 0, shows the web
		// view and hides the error screen. On failure the error view is left as onReceivedError
		// set it.
		if (fragment.errorCode == WebViewClient.ERROR_HOST_LOOKUP
				|| fragment.errorCode == WebViewClient.ERROR_BAD_URL
				|| fragment.errorCode == WebViewClient.ERROR_CONNECT
				|| fragment.errorCode == WebViewClient.ERROR_FILE
				|| fragment.errorCode == WebViewClient.ERROR_FILE_NOT_FOUND
				|| fragment.errorCode == WebViewClient.ERROR_TIMEOUT
				|| fragment.errorCode == WebViewClient.ERROR_UNKNOWN) {
			fragment.webView.setVisibility(View.GONE);

		} else {
			fragment.errorView.setVisibility(View.GONE);
			fragment.webView.setVisibility(View.VISIBLE);
		}
	}
}
