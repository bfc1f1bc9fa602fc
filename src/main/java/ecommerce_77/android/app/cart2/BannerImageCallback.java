package ecommerce_77.android.app.cart2;

import android.widget.ImageView;
import android.widget.ProgressBar;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Coupon;

class BannerImageCallback implements com.d.b.m {

    final HomePagerAdapter adapter;
    final ProgressBar progressBar;
    final Coupon banner;
    final int width;
    final ImageView imageView;


    BannerImageCallback(HomePagerAdapter adapter, ProgressBar progressBar,Coupon banner,int widht,ImageView imageView) {
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.banner = banner;
        this.width = widht;
        this.imageView = imageView;
    }

    @Override
    public void a() {
        this.progressBar.setVisibility(8);

    }

    @Override
    public void b() {


        if (this.adapter.owner.m()) {
            this.adapter.picasso.a(banner.getImageUrl())
                    .a(new ru.truba.touchgallery.a_2( this.adapter.context , this.width , ((int) this.adapter.owner.j().getDimension(R.dimen.home_page_item_height))))
                    .a(this.imageView, new BannerImageFallbackCallback(this));
        }

    }
}
