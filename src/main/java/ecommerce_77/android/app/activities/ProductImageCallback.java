/*
 * Picasso callback for a grid row's image. On success it hides the row's progress bar. On failure
 * it retries the same URL through the adapter's loader, applying only the ImageTransformation
 * without resize or centerInside, and passes the result to ProductImageFallbackCallback, which
 * reads this object's holder.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import privaza.android.baselib.model.Coupon;

class ProductImageCallback implements com.squareup.picasso.Callback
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
    public void onSuccess()
    {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError()
    {
        adapter.imageLoader.load(product.getTerms())
                .transform(new ru.truba.touchgallery.ImageTransformation(adapter.context, width, height))
                .into(holder.imageView, new ProductImageFallbackCallback(this));
    }
}
