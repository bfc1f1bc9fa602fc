/*
 * Holds the views of one grid product cell, found once by id in the constructor so ProductAdapter
 * can rebind recycled cells without further lookups. The adapter fills these views on each bind
 * and attaches its shared wishlist and share listeners to the heart and share icons.
 */
package ecommerce_77.android.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ecommerce_77.android.app.R;

public class GridProductViewHolder extends RecyclerView.ViewHolder {

	/**
	 * Index of the product last bound to this cell, written by ProductAdapter.onBindViewHolder.
	 */
	int position;
	final ProductAdapter adapter;
	View itemView;
	TextView titleText;
	ImageView productImage;
	ImageView wishIcon;
	LinearLayout outOfStockLayout;
	ImageView shareIcon;
	/**
	 * Spinner over the product image; the image callbacks hide it when loading succeeds or finally
	 * fails, and the adapter hides it when there is no URL.
	 */
	ProgressBar progressBar;
	TextView priceDiscounted;
	TextView priceMrp;
	TextView discountPercent;

	public GridProductViewHolder(ProductAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		this.itemView = itemView;
		this.progressBar = (ProgressBar) itemView.
				findViewById(R.id.product_grid_item_image_progressBar);
		this.titleText = (TextView) itemView.
				findViewById(R.id.txt_product_title);
		this.productImage = (ImageView) itemView.
				findViewById(R.id.imageview_product);
		this.wishIcon = (ImageView) itemView.
				findViewById(R.id.imageview_wish_icon);
		this.outOfStockLayout = (LinearLayout) itemView.
				findViewById(R.id.linear_layout_out_of_stock);
		this.shareIcon = (ImageView) itemView.
				findViewById(R.id.imageview_share_icon);
		this.priceDiscounted = (TextView) itemView.
				findViewById(R.id.txt_price_discounted);
		this.priceMrp = (TextView) itemView.
				findViewById(R.id.txt_price_mrp);
		this.discountPercent = (TextView) itemView.
				findViewById(R.id.txt_discount_percent);

	}
}
