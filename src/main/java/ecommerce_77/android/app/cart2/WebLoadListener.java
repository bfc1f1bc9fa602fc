/*
 * Picasso callback for the owner's header image. It shows the image when loading succeeds and
 * hides the banner when it fails.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class WebLoadListener implements com.squareup.picasso.Callback {

    final CategoryFragment owner;

    WebLoadListener(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.headerImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        owner.hideBanner();
    }
}
