/*
 * Picasso callback for a wish-list image. It hides the inherited progressBar on both outcomes, and
 * on failure it puts the no-image drawable into the holder's image view.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.ProgressBar;

import ecommerce_77.android.app.R;

class WishListImageLoadListener extends ru.truba.touchgallery.ImageLoadCallback
{
    final WishListViewHolder holder;
    final WishListRecyclerAdapter adapter;

    WishListImageLoadListener(WishListRecyclerAdapter _adapter, ProgressBar p, WishListViewHolder _holder)
    {
        // The progress bar goes to the callback base, and the methods below use the inherited
        // progressBar field.
        super(p);

        adapter = _adapter;
        holder = _holder;

    }

    public void onSuccess()
    {
        if(progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void onError()
    {
        if(progressBar != null)
        {
            progressBar.setVisibility(View.GONE);
        }
        int defImage = R.drawable.icon_product_no_image;
        holder.productImage.setImageResource(defImage);
    }
}
