/*
 * Ends the banner image retry chain: both outcomes hide the progress bar of the wrapped
 * BannerImageCallback, and a second failure shows the no-image placeholder.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import ecommerce_77.android.app.R;

class BannerImageFallbackCallback implements com.squareup.picasso.Callback {

    final BannerImageCallback callback;

    BannerImageFallbackCallback(BannerImageCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        this.callback.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        this.callback.progressBar.setVisibility(View.GONE);
        this.callback.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
