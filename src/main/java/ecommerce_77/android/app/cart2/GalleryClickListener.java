/*
 * Click handler that calls loadData on the CategoryFragment it was built with, on every tap.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;

class GalleryClickListener implements View.OnClickListener {

    final CategoryFragment fragment;

    GalleryClickListener(CategoryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.loadData();
    }
}
