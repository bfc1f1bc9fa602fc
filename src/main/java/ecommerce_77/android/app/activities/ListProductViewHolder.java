/*
 * Holds the views of one list product row, found once by id in the constructor so ProductAdapter
 * can rebind recycled rows cheaply. The adapter uses removeIcon as the wishlist heart and
 * shareIcon for sharing. The add-to-cart button in the row layout is hidden here, so list rows
 * never show it.
 */
package ecommerce_77.android.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ecommerce_77.android.app.R;

public class ListProductViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Index of the product last bound to this row, written by ProductAdapter.onBindViewHolder.
	 */
	int position;
	final ProductAdapter adapter;
	View itemView;
	ProgressBar progressBar;
	TextView titleText;
	TextView priceDiscounted;
	ImageView removeIcon;
	ImageView productImage;
	ImageView shareIcon;
	LinearLayout outOfStockLayout;
	TextView priceMrp;
	TextView discountPercent;

	public ListProductViewHolder(ProductAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.itemView = itemView;
		this.progressBar = (ProgressBar) itemView.
				findViewById(R.id.product_grid_item_image_progressBar);
		this.productImage = (ImageView) itemView.
				findViewById(R.id.imgView_product_image);
		this.titleText = (TextView) itemView.
				findViewById(R.id.txtView_product_name);
		this.priceDiscounted = (TextView) itemView.
				findViewById(R.id.txt_price_discounted);
		this.priceMrp = (TextView) itemView.
				findViewById(R.id.txt_price_mrp);
		this.discountPercent = (TextView) itemView.
				findViewById(R.id.txt_discount_percent);
		this.removeIcon = (ImageView) itemView.
				findViewById(R.id.imgView_remove_product);
		this.shareIcon = (ImageView) itemView.
				findViewById(R.id.imageview_share_icon);
		//remove add to cart button
		Button addToCartBut = (Button) itemView.findViewById(R.id.btn_add_to_cart);
		// Hidden once at construction, so no bind has to repeat it; the button is not kept as a
		// field.
		addToCartBut.setVisibility(View.GONE);
		this.outOfStockLayout = (LinearLayout) itemView.
				findViewById(R.id.linear_layout_out_of_stock);
	}
}
