package ecommerce_77.android.app.cart2;

import ecommerce_77.android.app.R;

class GridImageFallbackCallback implements com.d.b.m {

    final GridImageCallback callback;

    GridImageFallbackCallback(GridImageCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void a() {
        this.callback.holder.progressBar.setVisibility(8);
    }

    @Override
    public void b() {
        this.callback.holder.progressBar.setVisibility(8);
        this.callback.holder.productImage.setImageResource(R.drawable.icon_product_no_image);
    }
}
