/*
 * Holds the views of one wish-list row, looked up once when the holder is created, so that
 * WishListRecyclerAdapter.bindItem can fill them without searching again. The position field is
 * set on each bind.
 */
package ecommerce_77.android.app.cart2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

public class WishListViewHolder extends RecyclerView.ViewHolder
{
    /**
     * This is the same view as the base class's itemView, and the lookups below run against it.
     */
    View itemView;
    RelativeLayout favoriteLayout;
    ProgressBar progressBar;

    final WishListRecyclerAdapter adapter;

    TextView discountedPriceText;
    TextView mrpText;
    TextView discountPercentText;
    Button addToCartButton;
    ImageView productImage;
    TextView productNameText;
    ImageView removeButton;
    ImageView shareIcon;
    RelativeLayout actionLayout;
    /**
     * The last position bound into this holder, written by bindItem.
     */
    int position;

    public WishListViewHolder(WishListRecyclerAdapter _adapter, View v)
    {
        super(v);
        adapter = _adapter;
        itemView = v;
        // Each lookup depends on these ids existing in the wishlist_item layout. A missing id
        // leaves that field null, and binding would then fail.
        favoriteLayout = (RelativeLayout) itemView.findViewById(R.id.layout_favorite_item);
        progressBar = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
        discountedPriceText = (TextView) itemView.findViewById(R.id.txt_price_discounted);
        mrpText = (TextView) itemView.findViewById(R.id.txt_price_mrp);
        discountPercentText = (TextView) itemView.findViewById(R.id.txt_discount_percent);
        addToCartButton = (Button) itemView.findViewById(R.id.btn_add_to_cart);
        productImage = (ImageView) itemView.findViewById(R.id.imgView_product_image);
        productNameText = (TextView) itemView.findViewById(R.id.txtView_product_name);
        removeButton = (ImageView) itemView.findViewById(R.id.imgView_remove_product);
        shareIcon = (ImageView) itemView.findViewById(R.id.imageview_share_icon);
        actionLayout = (RelativeLayout) itemView.findViewById(R.id.actionLayout);
    }
}
