package ecommerce_77.android.app.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Shows the description page in the web view; links leading elsewhere open outside the app
class ExternalLinkWebViewClient extends WebViewClient {
    final ProductDetailsActivity activity;
    final String descriptionUrl;

    ExternalLinkWebViewClient(ProductDetailsActivity activity, String descriptionUrl) {
        this.activity = activity;
        this.descriptionUrl = descriptionUrl;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only the exact description url loads inside. Any other url, even one differing only in
        // query or fragment, leaves the web view.
        if (url.equals(descriptionUrl)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no app available to handle the link
        }
        // True in both cases, so the web view never loads a foreign link itself.
        return true;
    }
}
