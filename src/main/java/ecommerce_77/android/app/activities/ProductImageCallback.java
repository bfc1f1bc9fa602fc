package ecommerce_77.android.app.activities;

import android.view.View;

import privaza.android.baselib.model.Coupon;

class ProductImageCallback implements com.d.b.m
{
    final ProductAdapter2 adapter;
    final ProductGridViewHolder holder;
    final Coupon product;
    final int width;
    final int height;

    ProductImageCallback(ProductAdapter2 adapter, ProductGridViewHolder holder, Coupon product, int width, int height)
    {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
        this.width = width;
        this.height = height;
    }

    @Override
    public void a()
    {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void b()
    {
        adapter.imageLoader.a(product.getTerms())
                .a(new ru.truba.touchgallery.a_2(adapter.context, width, height))
                .a(holder.imageView, new ProductImageFallbackCallback(this));
    }
}
