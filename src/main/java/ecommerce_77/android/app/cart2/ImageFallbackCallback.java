package ecommerce_77.android.app.cart2;

class ImageFallbackCallback implements com.d.b.m {

    final ProductImageCallback callback;

    ImageFallbackCallback(ProductImageCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }
}
