/*
 * Binds the fragment's favouriteProducts list to wish-list rows. Each row gets a Picasso-loaded
 * image, a name, prices, a discount badge and a stock-dependent add button. The remove,
 * add-to-cart and share controls are tagged with the row position, and shared listeners use that
 * tag to find the product. Tapping the row body opens product details. The fragment owns the data,
 * so refresh only tells the RecyclerView to rebind.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ecommerce_77.android.app.R;

import java.text.DecimalFormat;

import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductHolder;
import privaza.android.baselib.tasks.AppGlobals;

public class WishListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    final Context context;
    final ProfilePageFragment fragment;
    /**
     * A single Picasso instance per adapter, created from the context passed in.
     */
    private com.squareup.picasso.Picasso imageLoader;
    /**
     * One add-to-cart and one share listener serve all rows and rely on each view's position tag.
     */
    private AddToCartClickListener addToCartListener = null;
    private ShareProductClickListener shareClickListener = null;

    public WishListRecyclerAdapter( ProfilePageFragment _fragment, Context c)
    {
        super();
        fragment = _fragment;
        context = c;
        imageLoader = com.squareup.picasso.Picasso.with(context);
        addToCartListener = new AddToCartClickListener(fragment);
        Log.d(fragment.logTag, "WishListRecyclerDataAdapter created in constructor");
        shareClickListener = new ShareProductClickListener(fragment);
    }

    public void refresh()
    {
        notifyDataSetChanged();
    }

    public WishListViewHolder createHolder(ViewGroup parent, int position)
    {
        // Inflated without a parent, so the row's root layout parameters from XML are not applied.
        View v = LayoutInflater.from(fragment.activity).inflate(R.layout.wishlist_item, null);
        WishListViewHolder viewHolder = new WishListViewHolder(this, v);
        return viewHolder;
    }

    @Override

    public int getItemCount()
    {
        int count = 0;
        // A null or empty list gives 0 rows.
        if (fragment.favouriteProducts != null && fragment.favouriteProducts.size() > 0)
        {
            count = fragment.favouriteProducts.size();
        }

        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createHolder(parent,position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((WishListViewHolder) holder,position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so holders are never reused
        // across positions.
        return position;
    }

    public void bindItem(final WishListViewHolder holder, final int position)
    {
        // Each favourite is a ProductHolder wrapping the Product whose fields are shown.
        ProductHolder obj = fragment.favouriteProducts.get(position);
        Product prod = obj.getProduct();
        holder.removeButton.setColorFilter(fragment.getResources().getColor(R.color.img_remove_color));

        if (prod.getOffers() != null && prod.getOffers().size() > 0)
        {
            // The first offer's terms field is used as the image URL, loaded at the favourite item
            // dimensions.
            Coupon image = prod.getOffers().get(0);
            if (image != null)
            {
                String surl = image.getTerms();
                int w = (int) fragment.getResources().getDimension(R.dimen.fav_item_width);
                int h = (int) fragment.getResources().getDimension(R.dimen.fav_item_height);
                imageLoader.load(surl).resize(w, h).centerInside().into(holder.productImage,
                        new WishListImageLoadListener(this,holder.progressBar, holder));
            }
            else
            {
                holder.progressBar.setVisibility(View.GONE);
                int defImage = R.drawable.icon_product_no_image;
                holder.productImage.setImageResource(defImage);
            }
        }
        else
        {
            holder.progressBar.setVisibility(View.GONE);
            int defImage = R.drawable.icon_product_no_image;
            holder.productImage.setImageResource(defImage);
        }
        // The row title comes from getWeight and is rendered as HTML.
        String name = prod.getWeight();
        if (!TextUtils.isEmpty(name))
        {
            holder.productNameText.setText(Html.fromHtml(name));
        }
        else
        {
            holder.productNameText.setText("");

        }

        if (prod.getImages() != null && prod.getImages().size() > 0)
        {
            // Prices come from the first entry of getImages. getPrice is shown struck through as
            // the list price, getDiscountRate as the selling price, and the offer's getWeight as
            // the discount percent.
            Offer variant = prod.getImages().get(0);
            float mrp = variant.getPrice();
            float selling = variant.getDiscountRate();
            holder.discountedPriceText.setText(fragment.appConfig.formatCurrency(String.valueOf(selling)));
            float discount = variant.getWeight();
            if (mrp > 0)
            {
                holder.mrpText.setVisibility(View.VISIBLE);
                holder.mrpText.setText(fragment.appConfig.formatCurrency(String.valueOf(mrp)));
            }
            else
            {
                holder.mrpText.setVisibility(View.GONE);
            }
            if (discount > 0)
            {
                // The percent is shown with at most two decimals. For example, 12.5 gives "12.5%
                // off" and 33.333 gives "33.33% off".
                DecimalFormat df = new DecimalFormat("#.##");
                String pcnt = df.format(discount);
                holder.discountPercentText.setVisibility(View.VISIBLE);
                holder.discountPercentText.setText(String.format("%s%% off", pcnt));
            }
            else
            {
                // With no discount, the list price is hidden as well, even if it is above zero.
                holder.mrpText.setVisibility(View.GONE);
                holder.discountPercentText.setVisibility(View.GONE);
            }
            // When isEnabled is true, the button shows the out-of-stock label and is disabled.
            // Otherwise it reads add-to-cart.
            if (prod.isEnabled())
            {
                holder.addToCartButton.setText(R.string.outOfStock);
                holder.addToCartButton.setEnabled(false);
                holder.addToCartButton.setTextColor(fragment.getResources().getColor(R.color.tab_unselection_color));

            }
            else
            {
                holder.addToCartButton.setText(R.string.addToCart);
                holder.addToCartButton.setEnabled(true);
                holder.addToCartButton.setTextColor(fragment.getResources().getColor(R.color.title_background_color));
            }
            // The strike-through flag is ORed in, so the text view's other paint flags are kept.
            holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Position tags are set on every bind, so the shared listeners always read the row's
        // current index.
        holder.removeButton.setTag(position);
        holder.removeButton.setOnClickListener(fragment.productClickListener);
        holder.addToCartButton.setTag(position);
        // For the one platform value checked here, the add button is replaced by the action layout
        // and share icon.
        if (AppGlobals.settings.getPlatform().equalsIgnoreCase("zepo"))
        {
            holder.addToCartButton.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.shareIcon.setTag(position);
            holder.shareIcon.setOnClickListener(shareClickListener);
        }
        else
        {
            holder.addToCartButton.setVisibility(View.VISIBLE);
            holder.actionLayout.setVisibility(View.GONE);
        }
        holder.addToCartButton.setOnClickListener(addToCartListener);
        holder.favoriteLayout.setOnClickListener(new WishListItemClickListener(this, prod));
        holder.position = position;
        // The holder is stored as the row's tag so that code holding only the view can reach its
        // fields.
        holder.itemView.setTag(holder);
    }
}
