/*
 * Picasso callback for a product grid image. Success hides the holder's progress bar. Failure
 * reloads the same URL once, without the resize, through an ImageTransformation sized to the
 * stored width and height, into the same image view with a GridImageFallbackCallback. The retry is
 * skipped once the owning fragment is no longer added.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import privaza.android.baselib.model.Coupon;

class GridImageCallback implements com.squareup.picasso.Callback {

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
    public void onSuccess() {
        this.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        if (this.adapter.owner.isAdded()) {
            this.adapter.picasso
                    .load(product.getImageUrl())
                    .transform(new ru.truba.touchgallery.ImageTransformation( this.adapter.context , this.width , this.height))
                    .into(holder.productImage, new GridImageFallbackCallback(this));
        }

    }
}
