/*
 * Builds the cart list from fragment.cartItems plus one footer row after the last item. Positions
 * 0 to size-1 bind line items and position size binds the footer. Item rows read the product, its
 * first offer's terms as an image URL, and the variant that order.getQuantity() picks out of
 * product.getImages(). From these they fill the title, stock state, option labels, prices,
 * discount and shipping. While fragment.isFromPlaceOrder is set, each order's getStatus() is
 * compared with the syncList entry whose note matches. All state is shared through fragment
 * fields, which the adapter both reads and writes.
 */
package ecommerce_77.android.app.cart2;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.ErrorReporter;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * RecyclerView adapter for the shopping cart. Renders two view types:
 * <ul>
 *   <li>{@code 1} — a cart line item with image, title, variants,
 *       quantity buttons, pricing and discount badges.</li>
 *   <li>{@code 2} — the footer with the order-details block and the
 *       coupon input and applied-coupon views.</li>
 * </ul>
 */
class CartItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of cart data, the formatter and shared listeners; the adapter also writes footerView
     * and isFromPlaceOrder back into it.
     */
    final ShoppingCartFragment fragment;
    private final int itemViewType;
    /**
     * Replaced by the newly inflated footer each time onCreateViewHolder builds a footer holder.
     */
    private View footerView;
    /**
     * Picasso instance bound to the fragment's context, used for every item image load.
     */
    private com.squareup.picasso.Picasso imageLoader;

    /**
     * Besides storing fields, this constructor applies the coupon state held in
     * fragment.savedState at construction time.
     */
    CartItemsAdapter(ShoppingCartFragment fragment, View footerView) {
        this.fragment = fragment;
        this.itemViewType = 1;
        this.footerView = footerView;
        this.imageLoader = com.squareup.picasso.Picasso.with(fragment.getContext());
        fragment.restoreCouponState(fragment.savedState);
    }

    /**
     * Only sets fragment.isFromPlaceOrder, which decides during binding whether stock is checked
     * against syncList; unlike the other constructor it does not restore coupon state.
     */
    public CartItemsAdapter(ShoppingCartFragment fragment, View footerView, ArrayList<Order> orders, boolean isFromPlaceOrder) {
        this.fragment = fragment;
        this.itemViewType = 1;
        this.footerView = footerView;
        this.imageLoader = com.squareup.picasso.Picasso.with(fragment.getContext());
        fragment.isFromPlaceOrder = isFromPlaceOrder;
    }

    /**
     * Replaces the synced items and refreshes the list.
     */
    public void updateCartItems(ArrayList<Order> newItems, boolean isFromPlaceOrder) {
        // Changing syncList and the flag alone updates nothing on screen; notifyDataSetChanged
        // makes every visible row rebind against the new sync data.
        fragment.syncList = newItems;
        fragment.isFromPlaceOrder = isFromPlaceOrder;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index cartItems.size(), so 3 items give item rows at 0, 1 and 2 and
        // the footer at 3; with null cartItems the value stays -1, which no position matches.
        int footerPosition = -1;
        if (fragment.cartItems != null) {
            footerPosition = fragment.cartItems.size();
        }
        return position == footerPosition ? 2 : 1; // 2: footer, 1: cart item
    }

    @Override
    public long getItemId(int position) {
        // Ids are just the adapter position, so an id is not tied to a particular order.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty cart shows no rows at all, not even the footer; otherwise one extra row
        // is counted for it, so 3 items give 4.
        if (fragment.cartItems == null || fragment.cartItems.size() <= 0) {
            return 0;
        }
        return fragment.cartItems.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1: {
                // Inflated with a null parent, so the layout's root layout_ attributes are not
                // resolved against the RecyclerView.
                View cartItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_item, null);
                return new CartItemViewHolder(this, cartItemView);
            }
            case 2: {
                // Inflated against the fragment's recycler view without attaching, and also stored
                // on the fragment so fragment code can reach the current footer.
                footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_footer, fragment.cartRecyclerView, false);
                fragment.footerView = footerView;
                return new CouponFooterViewHolder(this, footerView);
            }
            default:
                // Unknown view types produce no holder.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 1: {
                // Any exception while binding an item is reported through ErrorReporter with the
                // app_id and api_key resources and this class name, and the row keeps whatever was
                // bound before the failure.
                try {
                    CartItemViewHolder cartItemHolder = (CartItemViewHolder) holder;
                    final Order order = fragment.cartItems.get(position);
                    final Product product = order.getProduct();
                    if (product.getOffers() != null && product.getOffers().size() > 0) {
                        // The first offer's getTerms() is loaded as the image URL, resized to the
                        // list-item dimension resources and centred inside;
                        // ProductImageLoadListener handles the spinner and the fallback.
                        Coupon image = product.getOffers().get(0);
                        if (image != null && !TextUtils.isEmpty(image.getTerms())) {
                            try {
                                imageLoader.load(image.getTerms())
                                        .resize((int) fragment.getResources().getDimension(R.dimen.product_listitem_width),
                                                (int) fragment.getResources().getDimension(R.dimen.product_listitem_height))
                                        .centerInside()
                                        .into(cartItemHolder.productImageView, new ProductImageLoadListener(this, cartItemHolder.productImageProgress, cartItemHolder));
                            } catch (Exception e) {
                                // A failure while setting up the load is reported here and binding
                                // continues with the rest of the row.
                                new ErrorReporter(
                                        fragment.getActivity(),
                                        e,
                                        fragment.getResources().getString(R.string.app_id),
                                        fragment.getResources().getString(R.string.api_key),
                                        getClass().getSimpleName()
                                ).execute();
                            }
                        } else {
                            // Without a URL, or below without any offers, the spinner is hidden
                            // and the no-image placeholder is shown directly.
                            cartItemHolder.productImageProgress.setVisibility(View.GONE);
                            cartItemHolder.productImageView.setImageResource(R.drawable.icon_product_no_image);
                        }
                    } else {
                        cartItemHolder.productImageView.setImageResource(R.drawable.icon_product_no_image);
                        cartItemHolder.productImageProgress.setVisibility(View.GONE);
                    }
                    // The product title comes from getWeight() parsed as HTML; an empty value
                    // clears the text so a recycled row shows no stale title.
                    if (!TextUtils.isEmpty(product.getWeight())) {
                        cartItemHolder.productNameView.setText(Html.fromHtml(product.getWeight()));
                    } else {
                        cartItemHolder.productNameView.setText("");
                    }
                    // If the variant selected by order.getQuantity() is not visible, the
                    // fragment-wide flag is cleared, so this row and every row bound after it skip
                    // the stock comparison until the flag is set again.
                    if (product.getImages() != null && product.getImages().size() > 0 && !product.getImages().get(order.getQuantity()).isVisible()) {
                        fragment.isFromPlaceOrder = false;
                    }
                    if (fragment.isFromPlaceOrder) {
                        // The order's note is the key, compared case-insensitively with each
                        // syncList note; the first match supplies the synced quantity from its
                        // getStatus().
                        String name = order.getNote();
                        boolean foundSyncItem = false;
                        int syncedQuantity = -1;
                        if (fragment.syncList != null && fragment.syncList.size() > 0) {
                            for (int i = 0; i < fragment.syncList.size(); i++) {
                                if (name.equalsIgnoreCase(fragment.syncList.get(i).getNote())) {
                                    foundSyncItem = true;
                                    syncedQuantity = fragment.syncList.get(i).getStatus();
                                    break;
                                }
                            }
                        }
                        if (foundSyncItem) {
                            // Example: cart status 5 and synced quantity 3 strike the quantity
                            // through and show the orange availability message formatted with 3,
                            // while both quantity buttons stay usable.
                            if (order.getStatus() > syncedQuantity) {
                                cartItemHolder.quantityView.setText(String.format(fragment.activity.getString(R.string.msg_quantity), String.valueOf(order.getStatus())));
                                cartItemHolder.quantityView.setPaintFlags(cartItemHolder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                cartItemHolder.availabilityView.setVisibility(View.VISIBLE);
                                cartItemHolder.availabilityView.setText(String.format(fragment.activity.getString(R.string.msg_only_product_available), syncedQuantity));
                                cartItemHolder.availabilityView.setTextColor(fragment.getResources().getColor(R.color.orange_color));
                                cartItemHolder.minusButton.setEnabled(true);
                                cartItemHolder.minusButton.setClickable(true);
                                cartItemHolder.plusButton.setEnabled(true);
                                cartItemHolder.plusButton.setClickable(true);
                            } else {
                                // When the synced quantity covers the cart quantity, the row shows
                                // the plain quantity with the strike flag removed and no message.
                                cartItemHolder.quantityView.setText(String.format(fragment.getString(R.string.msg_quantity), String.valueOf(order.getStatus())));
                                cartItemHolder.availabilityView.setVisibility(View.GONE);
                                cartItemHolder.quantityView.setPaintFlags(cartItemHolder.quantityView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                                cartItemHolder.minusButton.setEnabled(true);
                                cartItemHolder.minusButton.setClickable(true);
                                cartItemHolder.plusButton.setEnabled(true);
                                cartItemHolder.plusButton.setClickable(true);
                            }
                        } else {
                            // No syncList entry with this note: the row is shown as out of stock,
                            // the order is marked with setGift(true), and both quantity buttons
                            // are disabled.
                            cartItemHolder.quantityView.setText(String.format(fragment.getString(R.string.msg_quantity), String.valueOf(order.getStatus())));
                            cartItemHolder.quantityView.setPaintFlags(cartItemHolder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            cartItemHolder.availabilityView.setVisibility(View.VISIBLE);
                            cartItemHolder.availabilityView.setText(R.string.msg_out_of_stock);
                            order.setGift(true);
                            cartItemHolder.minusButton.setEnabled(false);
                            cartItemHolder.minusButton.setClickable(false);
                            cartItemHolder.plusButton.setEnabled(false);
                            cartItemHolder.plusButton.setClickable(false);
                            cartItemHolder.availabilityView.setTextColor(fragment.getResources().getColor(R.color.product_discount_color));
                        }
                    } else {
                        // Outside the place-order check, every row shows the plain quantity with
                        // enabled buttons; the strike flag and message are reset explicitly
                        // because holders are recycled.
                        cartItemHolder.quantityView.setText(String.format(fragment.getString(R.string.msg_quantity), String.valueOf(order.getStatus())));
                        cartItemHolder.availabilityView.setVisibility(View.GONE);
                        cartItemHolder.quantityView.setPaintFlags(cartItemHolder.quantityView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        cartItemHolder.minusButton.setEnabled(true);
                        cartItemHolder.minusButton.setClickable(true);
                        cartItemHolder.plusButton.setEnabled(true);
                        cartItemHolder.plusButton.setClickable(true);
                    }
                    if (product.getImages() != null && product.getImages().size() > 0) {
                        // order.getQuantity() serves as the index into product.getImages() to pick
                        // the variant shown here.
                        Offer selectedVariant = product.getImages().get(order.getQuantity());
                        String optionsLabel = "";
                        ArrayList<Option> options = selectedVariant.getOptions();
                        for (int i = 0; i < options.size(); i++) {
                            String optLabel = options.get(i).getLabel();
                            // Labels containing the default_title resource text are left out; a "
                            // / " follows a kept label unless it is the last option in the list.
                            if (!optLabel.contains(fragment.getResources().getString(R.string.default_title))) {
                                optionsLabel = optionsLabel + optLabel;
                                if (i < options.size() - 1) {
                                    optionsLabel = optionsLabel + " / ";
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(optionsLabel)) {
                            cartItemHolder.variantOption1View.setVisibility(View.VISIBLE);
                            cartItemHolder.variantOption1View.setText(Html.fromHtml(optionsLabel));
                        } else {
                            cartItemHolder.variantOption1View.setVisibility(View.GONE);
                        }
                        // getPrice() is displayed as the struck-out MRP and getDiscountRate() as
                        // the selling price, both passed as strings to the fragment's currency
                        // formatter.
                        float mrp = selectedVariant.getPrice();
                        float sellingPrice = selectedVariant.getDiscountRate();
                        if (mrp > 0.0f) {
                            cartItemHolder.mrpView.setVisibility(View.VISIBLE);
                            cartItemHolder.mrpView.setText(fragment.currencyFormatter.formatCurrency(String.valueOf(mrp)));
                        } else {
                            cartItemHolder.mrpView.setVisibility(View.GONE);
                        }
                        cartItemHolder.discountedPriceView.setText(fragment.currencyFormatter.formatCurrency(String.valueOf(sellingPrice)));
                        // The percentage is the variant's getWeight() value and is used only when
                        // mrp is non-zero; DecimalFormat("#.##") prints at most two decimals, so
                        // 12.5 shows as "12.5" and 33.333 as "33.33".
                        float discountPercent = mrp != 0.0f ? selectedVariant.getWeight() : 0.0f;
                        if (discountPercent > 0.0f) {
                            String percentStr = new DecimalFormat("#.##").format(discountPercent);
                            cartItemHolder.discountPercentView.setVisibility(View.VISIBLE);
                            cartItemHolder.discountPercentView.setText(String.format(fragment.getString(R.string.msg_percentage_off), percentStr));
                        } else {
                            // With no positive discount the MRP line is hidden as well, leaving
                            // only the selling price.
                            cartItemHolder.mrpView.setVisibility(View.GONE);
                            cartItemHolder.discountPercentView.setVisibility(View.GONE);
                        }
                        cartItemHolder.mrpView.setPaintFlags(cartItemHolder.mrpView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        // Flagged variants show the shipping row with the getTax() amount when it
                        // is positive, and otherwise the shipping_applicable text.
                        if (selectedVariant.isFlagged()) {
                            cartItemHolder.shippingChargesLayout.setVisibility(View.VISIBLE);
                            if (selectedVariant.getTax() > 0.0d) {
                                cartItemHolder.shippingChargesView.setText(fragment.currencyFormatter.formatCurrency(String.valueOf(selectedVariant.getTax())));
                            } else {
                                cartItemHolder.shippingChargesView.setText(fragment.getResources().getString(R.string.shipping_applicable));
                            }
                        } else {
                            cartItemHolder.shippingChargesLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Products without variants never show the shipping row.
                        cartItemHolder.shippingChargesLayout.setVisibility(View.GONE);
                    }
                    // The same fragment listeners are attached to every row, so the Integer
                    // position tags set here are what tie a click to its cart item; they are
                    // rewritten on each bind because holders are reused.
                    cartItemHolder.editText.setTag(Integer.valueOf(position));
                    cartItemHolder.removeText.setTag(Integer.valueOf(position));
                    cartItemHolder.editText.setOnClickListener(fragment.cartItemsListener);
                    cartItemHolder.removeText.setOnClickListener(fragment.cartItemsListener);
                    cartItemHolder.minusButton.setTag(Integer.valueOf(position));
                    cartItemHolder.plusButton.setTag(Integer.valueOf(position));
                    cartItemHolder.minusButton.setOnClickListener(fragment.quantityClickListener);
                    cartItemHolder.plusButton.setOnClickListener(fragment.quantityClickListener);
                    // A tap on the row itself opens the product details for this product and
                    // order.
                    cartItemHolder.itemView.setOnClickListener(new ProductClickListener2(this, product, order));
                } catch (Exception e2) {
                    new ErrorReporter(
                            fragment.getActivity(),
                            e2,
                            fragment.getResources().getString(R.string.app_id),
                            fragment.getResources().getString(R.string.api_key),
                            getClass().getSimpleName()
                    ).execute();
                }
                break;
            }
            case 2: {
                // Each time the footer is bound it refills order details, shows or hides the
                // coupon view from hasCoupon, and reapplies coupon state from savedState.
                fragment.populateOrderDetails();
                fragment.showCouponView(fragment.hasCoupon);
                fragment.restoreCouponState(fragment.savedState);
                break;
            }
        }
    }
}
