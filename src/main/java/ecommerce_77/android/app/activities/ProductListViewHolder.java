/*
 * View holder for one row of the product list, resolving its child views once at creation. It
 * hides the add-to-cart button on every row it builds, and it holds a remove icon and a share icon
 * alongside the name, price and stock views.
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

public class ProductListViewHolder extends RecyclerView.ViewHolder {

	TextView nameView;
	ProgressBar progressBar;
	TextView discountedPriceView, mrpView,discountView;
	ImageView imageView, removeIcon, shareIcon;
	LinearLayout outOfStockLayout;

	int position;
	View rootView;
	final ProductAdapter2 adapter;

	public ProductListViewHolder(ProductAdapter2 adapter, View itemView) {

		super(itemView);

		this.rootView = itemView;
		this.adapter = adapter;

		// Uses the same progress bar id as ProductGridViewHolder, so both item layouts must define
		// product_grid_item_image_progressBar.
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.product_grid_item_image_progressBar);

		imageView = (ImageView) rootView
				.findViewById(R.id.imgView_product_image);

		nameView = (TextView) rootView
				.findViewById(R.id.txtView_product_name);

		// Discounted price, MRP and discount percent each get their own text view.
		discountedPriceView=(TextView)rootView.findViewById(R.id.txt_price_discounted);
		mrpView=(TextView)rootView.findViewById(R.id.txt_price_mrp);
		discountView=(TextView)rootView.findViewById(R.id.txt_discount_percent);

		removeIcon = (ImageView) rootView.findViewById(R.id.imgView_remove_product);
		shareIcon = (ImageView) rootView.findViewById(R.id.imageview_share_icon);

		((Button) rootView.findViewById(R.id.btn_add_to_cart)).setVisibility(View.GONE);

		// Each id must exist in the inflated row layout; findViewById returns null otherwise and
		// the field stays null.
		outOfStockLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_out_of_stock);
	}

}
