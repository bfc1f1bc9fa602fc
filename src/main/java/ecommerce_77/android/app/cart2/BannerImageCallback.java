/*
 * Picasso callback for a home pager banner: success hides the page's progress bar, and failure
 * retries the same URL once. The retry applies an ImageTransformation sized to the stored width
 * and the home_page_item_height dimension, and hands its outcome to a BannerImageFallbackCallback.
 * The retry is skipped once the fragment is no longer added, since reading its resources requires
 * an attached fragment.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Coupon;

class BannerImageCallback implements com.squareup.picasso.Callback {

    final HomePagerAdapter adapter;
    final ProgressBar progressBar;
    final Coupon banner;
    final int width;
    final ImageView imageView;


    /**
     * widht is the screen width in pixels that HomePagerAdapter used for the first load; it is
     * kept so the retry's transformation uses the same size.
     */
    BannerImageCallback(HomePagerAdapter adapter, ProgressBar progressBar,Coupon banner,int widht,ImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.banner = banner;
        this.width = widht;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        this.progressBar.setVisibility(View.GONE);

    }

    @Override
    public void onError() {


        if (this.adapter.fragment.isAdded()) {
            this.adapter.picasso.load(banner.getImageUrl())
                    .transform(new ru.truba.touchgallery.ImageTransformation( this.adapter.context , this.width , ((int) this.adapter.fragment.getResources().getDimension(R.dimen.home_page_item_height))))
                    .into(this.imageView, new BannerImageFallbackCallback(this));
        }

    }
}
