package ecommerce_77.android.app.cart2;

import ecommerce_77.android.app.R;

class BannerImageFallbackCallback implements com.d.b.m {

    final BannerImageCallback callback;

    BannerImageFallbackCallback(BannerImageCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void a() {
        this.callback.progressBar.setVisibility(8);
    }

    @Override
    public void b() {
        this.callback.progressBar.setVisibility(8);
        this.callback.imageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
