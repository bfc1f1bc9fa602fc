/*
 * View holder for one grid cell of the product list, looking up every child view once at creation
 * so binding code can reuse the references instead of searching the layout again. Alongside the
 * views it keeps the owning ProductAdapter2 and a position field that is not assigned here.
 */
package ecommerce_77.android.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ecommerce_77.android.app.R;

public class ProductGridViewHolder extends RecyclerView.ViewHolder {

	TextView titleView, discountedPriceView, mrpView, discountView;
	ProgressBar progressBar;
	ImageView imageView, wishIcon, shareIcon;
	LinearLayout outOfStockLayout;

	View rootView;
	int position;
	final ProductAdapter2 adapter;

	public ProductGridViewHolder(ProductAdapter2 adapter, View itemView) {

		super(itemView);

		this.adapter = adapter;
		this.rootView = itemView;

		// Each id must exist in the inflated grid layout; findViewById returns null otherwise and
		// the field stays null.
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.product_grid_item_image_progressBar);
		titleView = (TextView) rootView.findViewById(R.id.txt_product_title);
		imageView = (ImageView) rootView.findViewById(R.id.imageview_product);
		wishIcon = (ImageView) rootView.findViewById(R.id.imageview_wish_icon);
		outOfStockLayout = (LinearLayout) rootView.findViewById(R.id.linear_layout_out_of_stock);
		shareIcon = (ImageView) rootView.findViewById(R.id.imageview_share_icon);

		// Discounted price, MRP and discount percent each get their own text view.
		discountedPriceView=(TextView)rootView.findViewById(R.id.txt_price_discounted);
		mrpView=(TextView)rootView.findViewById(R.id.txt_price_mrp);
		discountView=(TextView)rootView.findViewById(R.id.txt_discount_percent);
	}
}
