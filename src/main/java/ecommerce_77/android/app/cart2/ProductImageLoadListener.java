package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.ProgressBar;

import ecommerce_77.android.app.R;

import ru.truba.touchgallery.ImageLoadCallback;

/**
 * Image load callbacks for the cart item image. Hides the per-item
 * progress spinner on success or failure, falling back to the
 * placeholder drawable when the load fails.
 */
class ProductImageLoadListener extends ImageLoadCallback {
    final CartItemsAdapter adapter;
    final CartItemViewHolder viewHolder;

    ProductImageLoadListener(CartItemsAdapter adapter, ProgressBar progressBar, CartItemViewHolder viewHolder) {
        super(progressBar);
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onSuccess() {
        // The progress bar comes from the superclass and may be null, so it is checked on both
        // paths.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // The placeholder replaces any image left behind by a recycled row's earlier product.
        viewHolder.productImageView.setImageResource(R.drawable.icon_product_no_image);
    }
}
