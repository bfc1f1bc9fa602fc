package ecommerce_77.android.app.cart2;

import android.widget.ImageView;

import ecommerce_77.android.app.R;

class ProductImageCallback implements com.d.b.m {

    final HomeFragment fragment;
    final com.d.b.ak picasso;
    final String url;
    final int width;
    final ImageView imageView;

    ProductImageCallback(HomeFragment fragment, com.d.b.ak picasso, String url, int width, ImageView imageView) {
        this.fragment = fragment;
        this.picasso = picasso;
        this.url = url;
        this.width = width;
        this.imageView = imageView;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {

        if (this.fragment.m()) {
            this.picasso.a(this.url)
                    .a(new ru.truba.touchgallery.a_2( this.fragment.activity , this.width , ((int) this.fragment.j().getDimension(R.dimen.home_page_item_height))))
                    .a(this.imageView, new ImageFallbackCallback(this));
        }

    }
}
