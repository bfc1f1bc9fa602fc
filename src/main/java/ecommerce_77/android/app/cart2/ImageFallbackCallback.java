/*
 * Last callback in the ProductImageCallback retry chain; both methods are empty, so no further
 * action follows either outcome of the retry.
 */
package ecommerce_77.android.app.cart2;

class ImageFallbackCallback implements com.squareup.picasso.Callback {

    final ProductImageCallback callback;

    ImageFallbackCallback(ProductImageCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError() {
    }
}
