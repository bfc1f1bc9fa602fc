/*
 * Shows the web-view screen's progress bar while a page loads and hides it when the page finishes.
 */
package ecommerce_77.android.app.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TitleWebViewClient extends WebViewClient {
    final WebViewTitleActivity activity;

    TitleWebViewClient(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is hidden on every finish, and a later page start shows it again.
        activity.progressBar.setVisibility(View.GONE);
    }
}
