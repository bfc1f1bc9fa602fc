/*
 * Holds the views of one cart row. They are looked up once in the constructor so binding code can
 * reuse the fields without calling findViewById again for each row. It also tints the remove and
 * edit icons with one shared colour resource. The fields are package-private so the adapter can
 * set their contents directly.
 */
package ecommerce_77.android.app.cart2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.R;

public class CartItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Back-reference used to reach the owning fragment's resources for tinting.
     */
    final CartItemsAdapter adapter;

    RelativeLayout userImageLayout;
    RelativeLayout shippingChargesLayout;

    ImageView productImageView;
    TextView productNameView;
    ProgressBar productImageProgress;
    TextView shippingChargesView;
    TextView variantOption1View;
    TextView variantOption2View;
    TextView variantOption3View;
    TextView quantityView;
    TextView discountedPriceView;
    TextView mrpView;
    TextView discountPercentView;
    ImageView removeIcon;
    TextView removeText;
    ImageView  editIcon;
    TextView editText;
    TextView availabilityView;
    View minusButton;
    View plusButton;

    /**
     * The row layout must contain every id below. A missing removeIcon or editIcon throws at
     * setColorFilter, while any other missing view just leaves its field null until binding code
     * touches it.
     */
    public CartItemViewHolder(CartItemsAdapter adapter, View cellInView) {
        super(cellInView);
        this.adapter = adapter;

        userImageLayout = (RelativeLayout) cellInView.findViewById(R.id.layout_user_image);
        shippingChargesLayout = (RelativeLayout) cellInView.findViewById(R.id.shipping_charges_shopping_cart_relative_layout);

        productImageView = (ImageView) cellInView.findViewById(R.id.imgView_product_image);
        productNameView = (TextView) cellInView.findViewById(R.id.txtview_product_name);
        productImageProgress = (ProgressBar) cellInView.findViewById(R.id.imgView_product_image_pb);
        shippingChargesView = (TextView) cellInView.findViewById(R.id.shipping_charges_shopping_cart_value_textview);
        variantOption1View = (TextView) cellInView.findViewById(R.id.shopping_cart_item_variant_option_1);
        variantOption2View = (TextView) cellInView.findViewById(R.id.shopping_cart_item_variant_option_2);
        variantOption3View = (TextView) cellInView.findViewById(R.id.shopping_cart_item_variant_option_3);
        quantityView = (TextView) cellInView.findViewById(R.id.txt_item_qty_value);
        discountedPriceView = (TextView) cellInView.findViewById(R.id.txt_price_discounted);
        mrpView = (TextView) cellInView.findViewById(R.id.txt_price_mrp);
        discountPercentView = (TextView) cellInView.findViewById(R.id.txt_discount_percent);

        removeIcon = (ImageView) cellInView.findViewById(R.id.img_remove_item);
        // The colour comes from the fragment's resources, so the fragment must be attached when
        // rows are created. Both icons use the same colour.
        removeIcon.setColorFilter(adapter.fragment.getResources().getColor(R.color.img_remove_color));
        removeText = (TextView) cellInView.findViewById(R.id.txt_remove_item);
        editIcon = (ImageView) cellInView.findViewById(R.id.img_edit_item);
        editIcon.setColorFilter(adapter.fragment.getResources().getColor(R.color.img_remove_color));
        editText = (TextView) cellInView.findViewById(R.id.txt_edit_item);
        availabilityView = (TextView) cellInView.findViewById(R.id.item_availability_textview);
        // The quantity buttons are kept as plain View, so the layout may use any widget type for
        // them.
        minusButton = cellInView.findViewById(R.id.btn_item_qty_minus);
        plusButton = cellInView.findViewById(R.id.btn_item_qty_plus);
    }
}
