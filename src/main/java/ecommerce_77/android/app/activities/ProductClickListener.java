/*
 * Opens the product detail screen for the Product captured when the row was bound. It passes the
 * product under "TAG" and an "ID" of 0, and scales the new screen up from the tapped view's
 * bounds.
 */
package ecommerce_77.android.app.activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import privaza.android.baselib.model.Product;

class ProductClickListener implements View.OnClickListener
{
    final ProductAdapter2 adapter;
    final Product product;

    ProductClickListener(ProductAdapter2 adapter, Product product)
    {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view)
    {
        Intent productDetail = new Intent(adapter.context, ProductDetailsActivity.class);
        productDetail.putExtra("TAG", product);
        productDetail.putExtra("ID", 0);
        // The scale-up animation starts at the view's top-left corner and uses the view's full
        // width and height.
        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
        Bundle bundle = options.toBundle();

        adapter.context.startActivity(productDetail, bundle);
    }
}
