/*
 * Looks up the views of one product grid cell once, when the holder is created, so binding can
 * fill them without repeated lookups. The ids it looks for depend on the adapter's showFull flag,
 * so the inflated layout must contain the matching set. The adapter's onBindViewHolder writes
 * these fields on each bind and stores the product index in position.
 */
package ecommerce_77.android.app.cart2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ecommerce_77.android.app.R;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    final ProductGridAdapter adapter;
    ProgressBar progressBar;
    TextView titleText;
    ImageView productImage;
    ImageView wishIcon;
    ImageView shareIcon;
    LinearLayout outOfStockLayout;
    TextView priceDiscounted;
    TextView priceMrp;
    TextView discountPercent;
    /**
     * Index into HomeFragment.products, which is the adapter position minus one; it is set on each
     * bind.
     */
    int position;
    /**
     * Hides the inherited itemView field; both refer to the view passed to the constructor.
     */
    View itemView;

    public ProductViewHolder(ProductGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        itemView = view;
        // Full mode uses the grid ids, including the share icon.
        if(adapter.showFull){
            this.progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
            this.titleText = (TextView) view.findViewById(R.id.txt_product_title);
            this.productImage = (ImageView) view.findViewById(R.id.imageview_product);
            this.wishIcon = (ImageView) view.findViewById(R.id.imageview_wish_icon);
            this.outOfStockLayout = (LinearLayout) view.findViewById(R.id.linear_layout_out_of_stock);
            this.shareIcon = (ImageView) view.findViewById(R.id.imageview_share_icon);
            this.priceDiscounted = (TextView) view.findViewById(R.id.txt_price_discounted);
            this.priceMrp = (TextView) view.findViewById(R.id.txt_price_mrp);
            this.discountPercent = (TextView) view.findViewById(R.id.txt_discount_percent);
        }else{
            this.progressBar = (ProgressBar) view.findViewById(R.id.product_grid_item_image_progressBar);
            this.productImage = (ImageView) view.findViewById(R.id.imgView_product_image);
            this.titleText = (TextView) view.findViewById(R.id.txtView_product_name);
            this.outOfStockLayout = (LinearLayout) view.findViewById(R.id.linear_layout_out_of_stock);
            this.priceDiscounted = (TextView) view.findViewById(R.id.txt_price_discounted);
            this.priceMrp = (TextView) view.findViewById(R.id.txt_price_mrp);
            this.discountPercent = (TextView) view.findViewById(R.id.txt_discount_percent);
            this.wishIcon = (ImageView) view.findViewById(R.id.imgView_remove_product);
            Button button = (Button) view.findViewById(R.id.btn_add_to_cart);
            button.setVisibility(View.GONE);

        }
    }
}
