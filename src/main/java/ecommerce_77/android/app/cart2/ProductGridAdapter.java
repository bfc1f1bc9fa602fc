/*
 * Drives the home product grid as a RecyclerView with one header, one cell per product and one
 * footer. Products come from the static HomeFragment.products list, shifted by one because the
 * header takes position 0, so getItemCount, isFooterPosition and onBindViewHolder must all use
 * that offset. Binding fills a ProductViewHolder with the title, the first offer image, the
 * wishlist state from the fragment's dataManager, and prices from the product's first image entry.
 * The shared WishlistClickListener and ShareClickListener read the product index back from the
 * icon tags, and a tap on the cell goes to a ProductDetailsClickListener.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.ErrorReporter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final HomeFragment owner;
    private final int columnSpan;
    private final int rowSpan;
    /**
     * Both bitmaps are decoded once in the constructor and shared by every bound cell;
     * likeIconHover marks a product that is already in the wishlist.
     */
    private Bitmap likeIcon;
    private Bitmap likeIconHover;
    /**
     * One listener of each kind serves all cells; each finds its product through the view tag set
     * in onBindViewHolder.
     */
    private WishlistClickListener wishlistClickListener;
    private ShareClickListener shareClickListener;
    /**
     * Selects which set of layout ids ProductViewHolder looks up; it starts as true and is then
     * replaced by the constructor argument.
     */
    boolean showFull;
    final Context context;
    private final View headerView;
    private final View footerView;
    com.squareup.picasso.Picasso picasso;

    /**
     * headerView is required and checked before the rest is set up, while footerView is taken as
     * given.
     */
    public ProductGridAdapter(HomeFragment owner, View headerView , View footerView , Context context, boolean showFull) {
        this.owner = owner;
        this.columnSpan = 1;
        this.rowSpan = 1;
        this.likeIcon = null;
        this.likeIconHover = null;
        this.wishlistClickListener = null;
        this.shareClickListener = null;
        this.showFull = true;
        this.context = context;
        // A null header throws IllegalArgumentException before the picasso, icon and listener
        // fields are set.
        if (headerView == null) {
            throw new IllegalArgumentException("header may not be null");
        } else {
            this.headerView = headerView;
            this.footerView = footerView;
            this.showFull = showFull;
            this.picasso = com.squareup.picasso.Picasso.with(context);
            this.likeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon);
            this.likeIconHover = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon_hover);
            this.wishlistClickListener = new WishlistClickListener(this);
            this.shareClickListener = new ShareClickListener(this);
        }

    }

    public boolean isHeaderPosition(int position) {
        return position == 0;
    }

    /**
     * With n products the footer sits at n + 1; for example, 3 products give header 0, products 1
     * to 3 and footer 4. With a null or empty list the footer sits at 1, right after the header.
     */
    public boolean isFooterPosition(int position) {
        if (HomeFragment.products != null && HomeFragment.products.size() > 0) {
            return position == HomeFragment.products.size() + 1;
        } else {
            return position == 1;
        }
    }

    // view types: 0 header, 1 product, 2 footer
    @Override
    public int getItemViewType(int position) {
        // The header test runs first, so position 0 is type 0 whatever the list holds.
        return this.isHeaderPosition(position) ? 0 : (this.isFooterPosition(position) ? 2 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder holder = null;
        switch(viewType) {
            case 0:
                // Every holder of this type wraps the same header view instance.
                holder = new HeaderViewHolder(this, this.headerView);
                break;
            case 1:
                // With a null root, the inflater does not apply the layout_* attributes of the
                // item's XML root.
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                holder = new ProductViewHolder(this, itemView);
                break;
            case 2:
                // There is no default case, so an unknown view type returns null.
                holder = new FooterViewHolder(this, this.footerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 1 binds data; the header and footer are left as they are.
        switch(holder.getItemViewType()) {
            case 1:
                // the header occupies position 0
                int index = position - 1;
                ProductViewHolder productHolder = (ProductViewHolder)holder;
                Bitmap wishBitmap;
                // The static list is read directly, so it must still hold the size that
                // getItemCount last reported.
                Product product = HomeFragment.products.get(index);
                // Both branches set visibility because holders are recycled and may still show a
                // previous product's state.
                if (product.isOutOfStock()) {
                    productHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                } else {
                    productHolder.outOfStockLayout.setVisibility(View.INVISIBLE);
                }

                // Titles may contain HTML markup, which is rendered through Html.fromHtml; an
                // empty title clears text left over from a recycled cell.
                if (!TextUtils.isEmpty(product.getTitle())) {
                    productHolder.titleText.setText(Html.fromHtml(product.getTitle()));
                } else {
                    productHolder.titleText.setText("");
                }

                productHolder.wishIcon.bringToFront();
                ArrayList<Coupon> images = product.getOffers();
                // The placeholder is set before any load, so a recycled cell does not keep the
                // previous product's image while loading or when there is no offer image.
                productHolder.productImage.setImageResource(R.drawable.icon_product_no_image);

                // Only the first offer coupon is shown. It is resized and transformed to a square
                // of home_page_item_height pixels per side, and GridImageCallback retries once
                // without the resize if the load fails.
                if (images != null && images.size() > 0) {
                    Coupon imageItem = images.get(0);
                    int maxHeight = (int)this.owner.getResources().getDimension(R.dimen.home_page_item_height);
                    this.picasso.load(imageItem.getImageUrl()).resize(maxHeight, maxHeight)
                            .transform(new ru.truba.touchgallery.ImageTransformation( this.context , maxHeight , maxHeight))
                            .centerInside()
                            .into(productHolder.productImage, new GridImageCallback(this,productHolder,imageItem,maxHeight,maxHeight));
                }

                // indexOfModule returns -1 when the product is not in the wishlist; any other
                // index selects the highlighted icon.
                int wishlistIndex = this.owner.dataManager.indexOfModule(product);

                if (wishlistIndex != -1) {
                    wishBitmap = this.likeIconHover;
                } else {
                    wishBitmap = this.likeIcon;
                }

                productHolder.wishIcon.setImageBitmap(wishBitmap);
                // The tags hold the product index (position minus 1), not the adapter position, so
                // the listeners can index HomeFragment.products directly.
                productHolder.wishIcon.setTag(index);
                productHolder.wishIcon.setOnClickListener(this.wishlistClickListener);
                productHolder.shareIcon.setTag(index);
                productHolder.shareIcon.setOnClickListener(this.shareClickListener);
                // strike through the original price
                productHolder.priceMrp.setPaintFlags(productHolder.priceMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                // Prices come from the first entry of getImages, read as an Offer: comparePrice
                // goes to the struck-through view, getDiscountRate is the shown price and
                // getDiscountPercent feeds the badge. Any exception here goes to ErrorReporter,
                // and the cell still gets its click listener.
                try {
                    if (product.getImages() != null && product.getImages().size() > 0) {
                        Offer offer = product.getImages().get(0);
                        float comparePrice = offer.getComparePrice();
                        float price = offer.getDiscountRate();
                        double discount = (double)offer.getDiscountPercent();
                        int visibility;
                        // A compare price of 0 or less hides the struck-through price.
                        if (comparePrice > 0.0F) {
                            visibility = View.VISIBLE;
                            productHolder.priceMrp.setVisibility(visibility);
                            productHolder.priceMrp.setText(this.owner.dispatcher.formatCurrency(String.valueOf(comparePrice)));
                        } else {
                            visibility = View.GONE;
                            productHolder.priceMrp.setVisibility(visibility);
                        }

                        productHolder.priceDiscounted.setText(this.owner.dispatcher.formatCurrency(String.valueOf(price)));
                        // For example, a discount of 12.5 is formatted by #.## as 12.5 and shown
                        // as 12.5% off, while 10.0 becomes 10% off.
                        if (discount > 0.0D) {
                            DecimalFormat discountFormat = new DecimalFormat("#.##");
                            String discountText = discountFormat.format(discount);
                            productHolder.discountPercent.setVisibility(View.VISIBLE);
                            productHolder.discountPercent.setText(String.format("%s%% off", new Object[]{discountText}));
                        } else {
                            // Without a positive discount, the struck-through price is hidden even
                            // when comparePrice was positive, and the badge is made invisible but
                            // keeps its space.
                            visibility = View.GONE;
                            productHolder.priceMrp.setVisibility(visibility);
                            productHolder.discountPercent.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // A product without image entries shows no price, no old price and no
                        // badge.
                        productHolder.priceDiscounted.setText("");
                        productHolder.priceMrp.setVisibility(View.GONE);
                        productHolder.discountPercent.setVisibility(View.INVISIBLE);
                    }

                } catch (Exception e) {
                    (new ErrorReporter(this.owner.activity, e, this.owner.getResources().getString(R.string.app_id), this.owner.getResources().getString(R.string.api_key), this.getClass().getSimpleName())).execute();
                }

                // A new listener is made on each bind because it carries the product itself.
                productHolder.itemView.setOnClickListener(new ProductDetailsClickListener(this, product));
                productHolder.position = index;
                // The holder is stored as the item view's tag, and its position field holds the
                // product index.
                productHolder.itemView.setTag(productHolder);
            default:
        }
    }

    @Override
    public int getItemCount() {
        // There are at least 2 items, the header and the footer; n products give n + 2, so 5
        // products give 7 items.
        return HomeFragment.products != null && HomeFragment.products.size() > 0 ? HomeFragment.products.size() + 1 + 1 : 2;
    }

}
