package ecommerce_77.android.app.cart2;

import android.view.View;

class WebLoadListener implements com.d.b.m {

    final CategoryFragment owner;

    WebLoadListener(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        owner.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void b() {
        owner.onLoadFinished();
    }
}
