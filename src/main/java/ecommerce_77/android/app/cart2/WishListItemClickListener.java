/*
 * Opens product details for one wish-list product, with the Product as the TAG extra and ID 0, and
 * applies the slide-in transition.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.ProductDetailsActivity;

import privaza.android.baselib.model.Product;

class WishListItemClickListener implements View.OnClickListener
{
    final WishListRecyclerAdapter adapter;
    final Product product;
    WishListItemClickListener(WishListRecyclerAdapter _adapter, Product prod)
    {
        adapter = _adapter;
        product = prod;
    };

    public void onClick(View v)
    {
        Intent productDetailIntent = new Intent(adapter.context, ProductDetailsActivity.class);
        productDetailIntent.putExtra("TAG", product);
        productDetailIntent.putExtra("ID", 0);
        adapter.context.startActivity(productDetailIntent);
        // The transition is applied through the fragment's activity right after the start call.
        adapter.fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }

}
