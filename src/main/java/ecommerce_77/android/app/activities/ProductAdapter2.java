/*
 * Fills the search results RecyclerView from the activity's products list and adds one trailing
 * footer row showing the supplied footerView. Each product row is a grid cell or a list row,
 * chosen by the activity's isGridMode. Binding sets the title, the first image, the wishlist and
 * share icons, the prices and a click handler. One wishlist listener and one share listener serve
 * every row, and each learns its row from the position stored in the icon's tag. Images load
 * through Picasso, whose callbacks hide the row's progress bar or retry the load.
 */
package ecommerce_77.android.app.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ecommerce_77.android.app.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.ErrorReporter;

public class ProductAdapter2 extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>
{

    final SearchProductActivity activity;

    private final int listViewType;
    /**
     * Both heart bitmaps are decoded once in the constructor and shared by every row; the hover
     * one marks products the data store already holds.
     */
    private Bitmap likeBitmap = null;
    private Bitmap likeHoverBitmap = null;
    /**
     * These listeners are single shared instances and receive this adapter, so they depend on the
     * tag positions set during binding.
     */
    private WishlistClickListener3 wishlistClickListener = null;
    private ShareProductClickListener2 shareClickListener = null;
    final Context context;
    /**
     * Package-private so that the image callbacks can reuse the same loader and context for their
     * retry.
     */
    com.squareup.picasso.Picasso imageLoader;
    /**
     * This one view backs the footer holder, so only one footer row ever exists.
     */
    private final View footerView;

    public ProductAdapter2(SearchProductActivity activity, View footerView, Context context)
    {
        this.activity = activity;
        this.listViewType = 1;
        likeBitmap = null;
        likeHoverBitmap = null;
        wishlistClickListener = null;
        shareClickListener = null;
        this.context = context;
        this.footerView = footerView;

        // Get the image loader instance
        imageLoader = com.squareup.picasso.Picasso.with(context);
        //get the like hover and normal bitmap
        likeBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon);
        likeHoverBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon_hover);
        wishlistClickListener = new WishlistClickListener3(this);
        shareClickListener = new ShareProductClickListener2(this);
    }

    /**
     * The footer sits one past the last product, or at 0 when the list is null or empty. E.g. 5
     * products give product rows 0 to 4 and the footer at 5. The span lookup also relies on this
     * method.
     */
    public boolean isFooterPosition(int position)
    {
        boolean footer = false;
        if (activity.products != null && activity.products.size() > 0)
        {
            footer = position == activity.products.size();
        }
        else
        {
            footer = position == 0;
        }
        return footer;
    }

    @Override
    public int getItemViewType(int position)
    {
        // View type 2 marks the footer and 1 marks a product; onCreateViewHolder and
        // onBindViewHolder switch on the same numbers.
        if (isFooterPosition(position))
        {
            return 2;
        }
        else
        {
            return 1;
        }
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {

        android.support.v7.widget.RecyclerView.ViewHolder viewHolder = null;

        switch (viewType)
        {
            case 2:
                // The footer holder wraps the shared footerView rather than inflating a layout.
                viewHolder = new BaseProductViewHolder(this, footerView);
                break;
            case 1:
                // isGridMode is read here when the holder is created and read again when binding
                // casts the holder. The cast works only if the mode is unchanged since the holder
                // was built.
                if (activity.isGridMode)
                {
                    // Inflating with a null root means the item's root layout parameters are not
                    // resolved against the RecyclerView.
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                    viewHolder = new ProductGridViewHolder(this, v);
                }
                else
                {
                    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, null);
                    viewHolder = new ProductListViewHolder(this,v);
                }
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position)
    {
        // Only type 1 holders are bound; the footer holder gets no per-position data.
        switch (holder.getItemViewType())
        {
            case 1:
                if (activity.isGridMode)
                {
                    ProductGridViewHolder productViewHolder = (ProductGridViewHolder) holder;
                    // The position can index products directly because the footer comes after the
                    // last product.
                    Product product = activity.products.get(position);
                    if (product.isEnabled())
                        productViewHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                    else
                        productViewHolder.outOfStockLayout.setVisibility(View.INVISIBLE);
                    // The grid title is parsed as HTML, while the list branch sets the same value
                    // as plain text.
                    if (!TextUtils.isEmpty(product.getWeight()))
                    {
                        productViewHolder.titleView.setText(Html.fromHtml(product.getWeight()));
                    }
                    else
                    {
                        productViewHolder.titleView.setText("");
                    }
                    productViewHolder.wishIcon.bringToFront();

                    ArrayList<Coupon> shopifyProductImages = product.getOffers();

                    // The placeholder is set first so that a recycled holder never keeps the
                    // previous product's picture, either while loading or when the product has no
                    // image.
                    productViewHolder.imageView.setImageResource(R.drawable.icon_product_no_image);
                    if (shopifyProductImages != null && shopifyProductImages.size() > 0)
                    {
                        // Only the first Coupon is used, and its getTerms() value is the URL
                        // passed to Picasso.
                        final Coupon image = shopifyProductImages.get(0);
                        // The grid reads one dimension for both width and height, so cells request
                        // square images.
                        int width = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
                        int height = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
                        // The image is resized, transformed to the same size and centered inside.
                        // ProductImageCallback hides the progress bar on success or retries the
                        // load on error.
                        imageLoader.load(image.getTerms())
                                .resize(width, height)
                                .transform(new ru.truba.touchgallery.ImageTransformation(context, width, height))
                                .centerInside()
                                .into(productViewHolder.imageView, new ProductImageCallback(this, productViewHolder, image, width, height));
                    }
                    // An index other than -1 means the data store holds this product, so the hover
                    // heart is shown.
                    int index = activity.dataStore.indexOfModule(product);
                    Bitmap bitmap;
                    if (index != -1)
                    {
                        bitmap = likeHoverBitmap;
                    }
                    else
                    {
                        bitmap = likeBitmap;
                    }
                    productViewHolder.wishIcon.setImageBitmap(bitmap);
                    // The row position goes into the tag so the shared listener can find which
                    // product was tapped.
                    productViewHolder.wishIcon.setTag(position);
                    productViewHolder.wishIcon.setOnClickListener(wishlistClickListener);
                    productViewHolder.shareIcon.setTag(position);
                    productViewHolder.shareIcon.setOnClickListener(shareClickListener);


                    // The strike-through flag is ORed into the existing flags, so repeating it on
                    // every bind changes nothing more.
                    productViewHolder.mrpView.setPaintFlags(productViewHolder.mrpView
                            .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try
                    {
                        if (product.getImages() != null && product.getImages().size() > 0)
                        {
                            // The first Offer supplies the prices: getDiscountRate() is the
                            // selling price, getWeight() the discount figure and getPrice() the
                            // struck-through price.
                            Offer variant = product.getImages().get(0);
                            float sellingPrice = variant.getDiscountRate();
                            productViewHolder.discountedPriceView.setText(activity.dispatcher.formatCurrency(String.valueOf(sellingPrice)));
                            float discountValue = variant.getWeight();
                            // The discount is formatted with at most two decimals, e.g. 12.5
                            // becomes "12.5", 10.0 becomes "10" and 33.333 becomes "33.33".
                            if (discountValue > 0)
                            {
                                DecimalFormat df2 = new DecimalFormat("#.##");
                                String result = df2.format(discountValue);
                                productViewHolder.discountView.setVisibility(View.VISIBLE);
                                productViewHolder.discountView.setText(String.format(activity.getString(R.string.msg_percentage_off), result));
                                float mrpPrice = variant.getPrice();
                                // The struck-through price shows only when both the discount and
                                // the price are positive.
                                if (mrpPrice > 0)
                                {
                                    productViewHolder.mrpView.setVisibility(View.VISIBLE);
                                    productViewHolder.mrpView.setText(activity.dispatcher.formatCurrency(String.valueOf(mrpPrice)));
                                }
                                else
                                {
                                    productViewHolder.mrpView.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                productViewHolder.mrpView.setVisibility(View.GONE);
                                productViewHolder.discountView.setVisibility(View.INVISIBLE);
                            }
                        }
                        else
                        {
                            // With no offers the price text and the discount views are reset
                            // explicitly, because a recycled holder would otherwise show the
                            // previous product's values.
                            productViewHolder.discountedPriceView.setText("");
                            productViewHolder.mrpView.setVisibility(View.GONE);
                            productViewHolder.discountView.setVisibility(View.INVISIBLE);
                        }
                    }
                    catch (Exception e)
                    {
                        // A pricing failure is reported and binding continues, so the click
                        // listener and position below are still set.
                        new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                    }
                    // A new listener is created on each bind and holds this row's Product object.
                    productViewHolder.rootView.setOnClickListener(new ProductClickListener(this, product));

                    // Store the position
                    productViewHolder.position = position;
                    // The holder itself is stored as the root view's tag, together with the
                    // position saved just above.
                    productViewHolder.rootView.setTag(productViewHolder);
                }
                else
                {
                    // The list branch repeats the grid steps with these differences: the name is
                    // not HTML-parsed, hidden views use GONE, removeIcon acts as the wishlist
                    // icon, shareIcon is forced visible, and it uses separate dimensions, image
                    // callback and click listener.
                    ProductListViewHolder productViewHolder = (ProductListViewHolder) holder;
                    Product product = activity.products.get(position);
                    if (product.isEnabled())
                        productViewHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                    else
                        productViewHolder.outOfStockLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(product.getWeight()))
                    {
                        productViewHolder.nameView.setText(product.getWeight());
                    }
                    else
                    {
                        productViewHolder.nameView.setText("");
                    }
                    productViewHolder.removeIcon.bringToFront();

                    ArrayList<Coupon> shopifyProductImages = product.getOffers();

                    productViewHolder.imageView.setImageResource(R.drawable.icon_product_no_image);
                    if (shopifyProductImages != null && shopifyProductImages.size() > 0)
                    {
                        final Coupon image = shopifyProductImages.get(0);
                        int width = (int) activity.getResources().getDimension(R.dimen.product_listitem_width);
                        int height = (int) activity.getResources().getDimension(R.dimen.product_listitem_height);
                        imageLoader.load(image.getTerms())
                                .resize(width, height)
                                .transform(new ru.truba.touchgallery.ImageTransformation(context, width, height))
                                .centerInside()
                                .into(productViewHolder.imageView, new ProductImageCallback2(this, productViewHolder, image, width, height));
                    }
                    int index = activity.dataStore.indexOfModule(product);
                    Bitmap bitmap;
                    if (index != -1)
                    {
                        bitmap = likeHoverBitmap;
                    }
                    else
                    {
                        bitmap = likeBitmap;
                    }
                    productViewHolder.removeIcon.setImageBitmap(bitmap);
                    productViewHolder.removeIcon.setTag(position);
                    productViewHolder.removeIcon.setOnClickListener(wishlistClickListener);
                    productViewHolder.shareIcon.setVisibility(View.VISIBLE);
                    productViewHolder.shareIcon.setTag(position);
                    productViewHolder.shareIcon.setOnClickListener(shareClickListener);

                    productViewHolder.mrpView.setPaintFlags(productViewHolder.mrpView
                            .getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try
                    {
                        if (product.getImages() != null && product.getImages().size() > 0)
                        {
                            Offer variant = product.getImages().get(0);
                            float sellingPrice = variant.getDiscountRate();
                            productViewHolder.discountedPriceView.setText(activity.dispatcher.formatCurrency(String.valueOf(sellingPrice)));
                            float discountValue = variant.getWeight();
                            if (discountValue > 0)
                            {
                                DecimalFormat df2 = new DecimalFormat("#.##");
                                String result = df2.format(discountValue);
                                productViewHolder.discountView.setVisibility(View.VISIBLE);
                                productViewHolder.discountView.setText(String.format(activity.getString(R.string.msg_percentage_off), result));
                                float mrpPrice = variant.getPrice();
                                if (mrpPrice > 0)
                                {
                                    productViewHolder.mrpView.setVisibility(View.VISIBLE);
                                    productViewHolder.mrpView.setText(activity.dispatcher.formatCurrency(String.valueOf(mrpPrice)));
                                }
                                else
                                {
                                    productViewHolder.mrpView.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                productViewHolder.mrpView.setVisibility(View.GONE);
                                productViewHolder.discountView.setVisibility(View.GONE);
                            }
                        }
                        else
                        {
                            productViewHolder.discountedPriceView.setText("");
                            productViewHolder.mrpView.setVisibility(View.GONE);
                            productViewHolder.discountView.setVisibility(View.GONE);
                        }
                    }
                    catch (Exception e)
                    {
                        new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                    }
                    productViewHolder.rootView.setOnClickListener(new ProductClickListener2(this, product));

                    // Store the position
                    productViewHolder.position = position;
                    productViewHolder.rootView.setTag(productViewHolder);
                }
                break;
        }

    }

    @Override
    public int getItemCount()
    {
        // The count is the number of products plus the footer, or just the footer when the list is
        // null or empty; e.g. 5 products give 6 and none gives 1.
        return activity.products != null && activity.products.size() > 0 ? activity.products.size() + 1 : 1;
    }
}
