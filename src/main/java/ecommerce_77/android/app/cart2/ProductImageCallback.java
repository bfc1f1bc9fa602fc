/*
 * Picasso callback that retries a failed image load once. On error, while the fragment is added,
 * it reloads url into imageView with an ImageTransformation sized to width by the
 * home_page_item_height dimension, using the fragment's activity as context, and passes the result
 * to ImageFallbackCallback. Success needs no action.
 */
package ecommerce_77.android.app.cart2;

import android.widget.ImageView;

import ecommerce_77.android.app.R;

class ProductImageCallback implements com.squareup.picasso.Callback {

    final HomeFragment fragment;
    final com.squareup.picasso.Picasso picasso;
    final String url;
    final int width;
    final ImageView imageView;

    ProductImageCallback(HomeFragment fragment, com.squareup.picasso.Picasso picasso, String url, int width, ImageView imageView) {
        this.fragment = fragment;
        this.picasso = picasso;
        this.url = url;
        this.width = width;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {

        if (this.fragment.isAdded()) {
            this.picasso.load(this.url)
                    .transform(new ru.truba.touchgallery.ImageTransformation( this.fragment.activity , this.width , ((int) this.fragment.getResources().getDimension(R.dimen.home_page_item_height))))
                    .into(this.imageView, new ImageFallbackCallback(this));
        }

    }
}
