/*
 * Final step of the grid image retry: both outcomes hide the holder's progress bar, and a second
 * failure sets the no-image placeholder so the cell does not stay blank.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import ecommerce_77.android.app.R;

class GridImageFallbackCallback implements com.squareup.picasso.Callback {

    final GridImageCallback callback;

    GridImageFallbackCallback(GridImageCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        this.callback.holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError() {
        this.callback.holder.progressBar.setVisibility(View.GONE);
        this.callback.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
