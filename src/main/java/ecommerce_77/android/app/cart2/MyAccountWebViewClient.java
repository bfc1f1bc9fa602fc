/*
 * Used only in web account mode and attached in setupMyAccountWebView. When a page finishes
 * loading, it hides the account progress bar and shows the web view.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class MyAccountWebViewClient extends WebViewClient {
    final ProfilePageFragment owner;

    MyAccountWebViewClient(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.myAccountProgress.setVisibility(View.GONE);
        owner.myAccountWebView.setVisibility(View.VISIBLE);
    }
}
