/*
 * Supplies the home screen's banner pages: one page per entry of the fragment's featuredProducts
 * list, each inflated from home_pager_item and filled with the entry's coupon image through
 * Picasso. The image is resized to the screen width by the home_page_item_height dimension, and
 * BannerImageCallback either hides the spinner or retries on failure. Each page's image view
 * carries its position as its tag and gets a BannerClickListener2 built from this adapter. Pages
 * are added to the container when created and removed when destroyed, and the page view itself is
 * the key object the pager tracks.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Coupon;

public class HomePagerAdapter extends android.support.v4.view.PagerAdapter {

    Context context;
    LayoutInflater inflater;
    final HomeFragment fragment;
    com.squareup.picasso.Picasso picasso;

    public HomePagerAdapter(HomeFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        this.picasso = com.squareup.picasso.Picasso.with(context);
    }

    @Override
    public int getCount() {
        // featuredProducts must be non-null whenever the pager asks for the count.
        return this.fragment.featuredProducts.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key.
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = this.inflater.inflate(R.layout.home_pager_item, container, false);
        ImageView imageView = (ImageView) page.findViewById(R.id.pager_item_imageView);
        ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.pager_item_progressBar);

        Coupon banner = this.fragment.featuredProducts.get(position).getCoupon();

        // No image request is made for a missing coupon or a detached fragment, but the tag and
        // click listener below are still set.
        if (banner != null && this.fragment.isAdded()) {

            if (!TextUtils.isEmpty(banner.getImageUrl())) {
                int width = this.fragment.getResources().getDisplayMetrics().widthPixels;
                this.picasso.load(banner.getImageUrl()).resize(width, ((int) this.fragment.getResources().getDimension(R.dimen.home_page_item_height)))
                        .centerInside()
                        .into(imageView, new BannerImageCallback(this,progressBar,banner,width,imageView));

            } else {
                imageView.setImageResource(R.drawable.icon_product_no_image);
            }
        }

        imageView.setTag(position);
        imageView.setOnClickListener(new BannerClickListener2(this));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
