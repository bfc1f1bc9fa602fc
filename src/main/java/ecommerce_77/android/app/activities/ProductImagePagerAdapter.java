/*
 * Pages through the product's images on the details screen, one Picasso-loaded ImageView per page.
 * The image list is read again from owner.product's offers on every call, so the page count and
 * content follow the current product. Tapping a page stores its index in
 * owner.lastSelectedPosition and opens ProductFullScreenActivity with every image URL and that
 * index.
 */
package ecommerce_77.android.app.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Coupon;

// The product's images; a tapped image opens them full screen
class ProductImagePagerAdapter extends android.support.v4.view.PagerAdapter implements View.OnClickListener {

    /**
     * Provides the product whose offers are the images, and receives the last tapped position.
     */
    final ProductDetailsActivity owner;
    Context context;
    com.squareup.picasso.Picasso picasso;

    ProductImagePagerAdapter(ProductDetailsActivity owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.picasso = com.squareup.picasso.Picasso.with(context);
    }

    /**
     * Null offers become an empty list, so getCount returns 0 instead of throwing.
     */
    private ArrayList<Coupon> images() {
        ArrayList<Coupon> images = owner.product.getOffers();
        return images != null ? images : new ArrayList<Coupon>();
    }

    @Override
    public int getCount() {
        return images().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new ImageView is made for each page, and destroyItem removes it again.
        ImageView imageView = new ImageView(context);
        String url = images().get(position).getImageUrl();
        if (!TextUtils.isEmpty(url)) {
            // Shows a placeholder while loading and an error drawable if loading fails; a null or
            // empty URL gets the no-image icon instead.
            picasso.load(url).placeholder(R.drawable.ic_empty).error(R.drawable.ic_error).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.icon_product_no_image);
        }
        // The position tag is read back in onClick to tell which page was tapped.
        imageView.setTag(position);
        imageView.setOnClickListener(this);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        owner.lastSelectedPosition = (Integer) view.getTag();
        ArrayList<String> imageUrls = new ArrayList<String>();
        // Every URL is added in order, including empty ones, so list indexes match the tapped
        // position sent alongside.
        for (Coupon image : images()) {
            imageUrls.add(image.getImageUrl());
        }
        Intent intent = new Intent(owner, ProductFullScreenActivity.class);
        intent.putExtra("position", owner.lastSelectedPosition);
        intent.putExtra("imageUrls", imageUrls);
        owner.startActivity(intent);
    }
}
