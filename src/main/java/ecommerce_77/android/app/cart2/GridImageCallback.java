package ecommerce_77.android.app.cart2;

import privaza.android.baselib.model.Coupon;

class GridImageCallback implements com.d.b.m {

    final ProductGridAdapter adapter;
    final ProductViewHolder holder;
    final Coupon product;
    final int width;
    final int height;

    GridImageCallback(ProductGridAdapter adapter , ProductViewHolder holder, Coupon product , int width, int height) {
        this.adapter = adapter;
        this.holder = holder;
        this.product=product;
        this.width = width;
        this.height = height;
    }

    @Override
    public void a() {
        this.holder.progressBar.setVisibility(8);
    }

    @Override
    public void b() {
        if (this.adapter.owner.m()) {
            this.adapter.picasso
                    .a(product.getImageUrl())
                    .a(new ru.truba.touchgallery.a_2( this.adapter.context , this.width , this.height))
                    .a(holder.productImage, new GridImageFallbackCallback(this));
        }

    }
}
