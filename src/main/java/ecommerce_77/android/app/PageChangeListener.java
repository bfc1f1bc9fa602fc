/*
 * Reacts to page changes in the main menu ViewPager. It maps the selected page's feature id to a
 * tab title and reports a screen view. It then may refresh the page's cached fragment. It reads
 * the activity's menuJsonArray, appTheme, pagerAdapter and the static lastFeatureId. It sets
 * currentFragment before it calls refreshCurrentFragment, so the refresh acts on the page just
 * shown.
 */
package ecommerce_77.android.app;

import android.support.v4.view.ViewPager;

import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

class PageChangeListener
    implements ViewPager.OnPageChangeListener
{

    PageChangeListener(MainMenuTypeThree activity) {
        this.activity = activity;
    }

    /**
     * Keeps no reference; the pager reaches this listener through setOnPageChangeListener in the
     * activity.
     */
    public void setViewPager(ViewPager viewpager) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // called with the position of the newly selected page
    @Override
    public void onPageSelected(int pagePosition) {
        try {
            // pagePosition indexes menuJsonArray directly, so page order must match the array the
            // adapter was built from. An index out of range throws and is reported.
            JSONObject featureItem = activity.menuJsonArray.getJSONObject(pagePosition);
            String featureId = featureItem.getString("feature_id");
            String tabTitleName = "";
            // Any feature id not matched below, including the appended More entry, gets the More
            // tab title.
            if (featureId.equalsIgnoreCase(activity.getString(R.string.config_shop_home))) 
                tabTitleName = activity.getString(R.string.home_tab);
            else
            if (featureId.equalsIgnoreCase(activity.getString(R.string.config_shop_categories))) 
                tabTitleName = activity.getString(R.string.category_tab);
            else
            if (featureId.equalsIgnoreCase(activity.getString(R.string.config_shop_profile))) 
                tabTitleName = activity.getString(R.string.favorite_tab);
            else
            if (featureId.equalsIgnoreCase(activity.getString(R.string.config_shop_cart))) 
                tabTitleName = activity.getString(R.string.cart_tab);
            else
                tabTitleName = activity.getString(R.string.more_tab);
            activity.appTheme.sendScreenViewFor(tabTitleName, featureItem.getString("feature_name"));
            // The refresh is skipped while the last intent's feature id is the cart feature.
            // Otherwise the page's cached fragment becomes currentFragment, which is refreshed
            // only if it is a ShoppingCartFragment.
            if(!MainMenuTypeThree.lastFeatureId.equalsIgnoreCase(activity.getApplicationContext().getResources().getString(R.string.config_shop_cart)))
            {
                    if(activity.pagerAdapter!=null)
                    {
                        activity.currentFragment=activity.pagerAdapter.getCachedFragment(pagePosition);
                        activity.refreshCurrentFragment();
                    }
                }
        }
        catch(Exception e)
        {

            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    final MainMenuTypeThree activity;
}
