/*
 * Opens ProductDetailsActivity for the product this listener was built with, passing it under TAG
 * with ID 0. It starts from the adapter's context with a scale-up animation that grows from the
 * tapped view's full bounds: origin 0,0 and the view's width and height.
 */
package ecommerce_77.android.app.cart2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.activities.ProductDetailsActivity;
import privaza.android.baselib.model.Product;

class ProductDetailsClickListener implements View.OnClickListener {

    final ProductGridAdapter adapter;
    final Product product;

    ProductDetailsClickListener(ProductGridAdapter adapter, Product product) {
        super();
        this.adapter = adapter;
        this.product=product;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        Bundle bndlanimation = ActivityOptions.makeScaleUpAnimation(view, 0, 0,
                view.getWidth(), view.getHeight()).toBundle();
        adapter.context.startActivity(intent, bndlanimation);
    }
}
