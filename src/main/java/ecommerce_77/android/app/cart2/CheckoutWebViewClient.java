/*
 * Steers the checkout WebView by checking each URL before it loads. A URL that passes the host
 * fragment's callback test opens ThankYouActivity with the URL, payment amount and order id, and
 * finishes the current activity. tel: and mailto: links are handed to other apps. When a page
 * finishes, the host's progress bar is hidden and the web view shown. On a certificate error a
 * dialog appears whose cancel button and back key, through SslCancelClickListener and
 * SslCancelKeyListener, both cancel the load and close the activity.
 */
package ecommerce_77.android.app.cart2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.ThankYouActivity;

/**
 * WebView client used for the checkout webview. Navigating to the thank-you page moves to the ThankYouActivity.
 */

class CheckoutWebViewClient extends WebViewClient {

    /**
     * Fragment whose activity, payment fields, progress bar and web view every callback reads.
     */
    final CheckoutWebViewFragment host;

    /**
     * Keeps the hosting checkout fragment
     */
    CheckoutWebViewClient(final CheckoutWebViewFragment host) {
        this.host = host;
    }

    /**
     * Check if the url is the thank-you page, a phone number or a mail address and handle it accordingly
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The callback test runs first, so a callback URL takes this branch even if it would also
        // match one of the later prefixes.
        if (this.host.isCallbackUrl(url)) {
            Intent intent = new Intent(this.host.activity, ThankYouActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("payment_amount", this.host.paymentAmount);
            intent.putExtra("orderId", this.host.orderId);

            // Finishing the checkout activity before starting the thank-you screen removes it from
            // the back stack.
            this.host.activity.finish();
            this.host.startActivity(intent);
            this.host.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } else if (url.startsWith("tel:")) {
            // ACTION_DIAL opens the dialer with the number filled in but places no call, and
            // returning true stops the WebView from loading the tel: URL itself.
            Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            this.host.startActivity(i);
            this.host.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            return true;
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri data = Uri.parse(url);
            intent.setData(data);
            // If no app handles mailto:, the exception is caught and the link is still not loaded,
            // because true is returned either way.
            try {
                this.host.startActivity(intent);
                this.host.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } catch (ActivityNotFoundException e) {
                // no app available to handle the link
            }
            return true;
        }

        // Any other URL, such as an ordinary page inside checkout, returns false so the WebView
        // loads it in place.
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // This runs for every finished page, so the spinner stays up until the first checkout page
        // has loaded.
        this.host.progressBar.setVisibility(View.GONE);
        this.host.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The SslErrorHandler stays pending until the user answers, and both listeners cancel it
        // and finish the activity.
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(this.host.activity);
        alert.setMessage(this.host.getString(R.string.ssl_error));
        alert.setNegativeButton(this.host.getResources().getString(R.string.back_to_safety), new SslCancelClickListener(this, handler));
        alert.setOnKeyListener(new SslCancelKeyListener(this, handler));
        alert.create().show();

    }

}
