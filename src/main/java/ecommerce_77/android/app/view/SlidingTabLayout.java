/*
 * setViewPager builds the tab row once per pager and registers for page changes; later page events
 * recolour the tabs and move the strip's indicator. Colours come from PlobalFunctions: per feature
 * when the adapter is a FeaturePagerAdapter, and defaults otherwise. The tabs sit in the strip in
 * page order, which onClick relies on to map a tapped view back to its page.
 */
package ecommerce_77.android.app.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.adapters.FeaturePagerAdapter;
import ecommerce_77.android.app.cart.PositionCallback;

import privaza.android.baselib.tasks.PlobalFunctions;

//The tab bar over a ViewPager: one tab view a page (icon, title and the cart badge txt_cart_count),
//held by a SlidingTabStrip; a tab click selects its page and tells a PositionCallback host (its tab
//history). Pages of a FeaturePagerAdapter get the feature's icon and its active/inactive and badge colours
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private final SlidingTabStrip tabStrip;
    private final PlobalFunctions theme;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No scrollbar is shown, and fillViewport stretches the strip to the full width when the
        // tabs are narrower than the bar.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        theme = PlobalFunctions.getInstance(context);
        tabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's single child, and every tab view is added to it.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The strip cycles through these colours by divider index.
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    public SlidingTabStrip getTabStripView() {
        return tabStrip;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the old tabs and detaches from the previous pager first, so calling this again
        // does not duplicate tabs or listeners.
        tabStrip.removeAllViews();
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        this.viewPager = viewPager;
        // With a null pager or adapter the bar stays empty and nothing is registered.
        if (viewPager == null || viewPager.getAdapter() == null) return;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.sliding_tab_item, tabStrip, false);
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(adapter.getPageTitle(i));
            ImageView icon = (ImageView) tabView.findViewById(R.id.tab_icon);
            // Only a FeaturePagerAdapter supplies an icon URL; a null or empty URL hides the icon.
            String iconUrl = adapter instanceof FeaturePagerAdapter ? ((FeaturePagerAdapter) adapter).buildTabItem(i) : null;
            if (TextUtils.isEmpty(iconUrl)) {
                icon.setVisibility(GONE);
            } else {
                Picasso.with(getContext()).load(iconUrl).into(icon);
            }
            // Badge colours are set only for feature pages; with other adapters the badge keeps
            // its layout colours.
            String featureId = featureId(i);
            if (featureId != null) {
                TextView badge = (TextView) tabView.findViewById(R.id.txt_cart_count);
                badge.setBackgroundColor(theme.getFeatureBackgroundColor(featureId));
                badge.setTextColor(theme.getFeatureTextColor(featureId));
            }
            tabView.setOnClickListener(this);
            tabStrip.addView(tabView);
        }
        // Colours the starting selection now, because setting up the pager does not fire a
        // page-selected event.
        onPageSelected(viewPager.getCurrentItem());
    }

    private String featureId(int position) {
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter instanceof FeaturePagerAdapter ? ((FeaturePagerAdapter) adapter).getFeatureId(position) : null;
    }

    private int tabColor(int position, boolean selected) {
        String featureId = featureId(position);
        // Without a feature, the selected tab uses the default text colour and the others the
        // default tab colour; with a feature, the icon and border colours are used instead.
        if (featureId == null) return selected ? theme.getDefaultTextColor() : theme.getDefaultTabColor();
        return selected ? theme.getFeatureIconColor(featureId) : theme.getFeatureBorderColor(featureId);
    }

    @Override
    public void onClick(View view) {
        // indexOfChild returns -1 for a view not in the strip, which both guards below skip.
        int position = tabStrip.indexOfChild(view);
        if (position != -1) viewPager.setCurrentItem(position);
        // A host context that implements PositionCallback is told the tab position after the pager
        // has been moved.
        if (position != -1 && getContext() instanceof PositionCallback) ((PositionCallback) getContext()).onPositionSelected(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Passes the scroll offset on, so the indicator slides between two tabs while the page is
        // being swiped.
        tabStrip.onViewPagerPageChanged(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            int color = tabColor(i, i == position);
            ((TextView) tabView.findViewById(R.id.tab_title)).setTextColor(color);
            ((ImageView) tabView.findViewById(R.id.tab_icon)).setColorFilter(color);
        }
        // The guard skips the indicator colour when the position has no tab, for example while the
        // strip is empty.
        if (position < tabStrip.getChildCount()) tabStrip.setIndicatorColor(tabColor(position, true));
        // Resets the offset to 0 so the indicator settles under the selected tab.
        tabStrip.onViewPagerPageChanged(position, 0f);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
