/*
 * Feeds a ViewPager with one fragment per entry of a JSON feature array. getItem builds each page
 * with AppDispatcher's createFragment, caches it by position and sets its arguments (position,
 * feature JSON, app info) on every call. Gallery features are first rewritten by
 * MainMenuContainerActivity.galleryItem. Between beginRefresh and endRefresh every page reports
 * POSITION_NONE so the pager rebuilds it. Other helpers read feature fields by position, and
 * buildTabItem turns colour query parameters in an icon URL into a Link added to AppGlobals.menus;
 * errors go to ErrorReporter instead of being thrown.
 */
package ecommerce_77.android.app.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import ecommerce_77.android.app.MainMenuContainerActivity;
import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.BaseActivity;
import ecommerce_77.android.app.cart.AppDispatcher;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Link;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class FeaturePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Position-to-fragment cache filled by getItem; nothing in this class removes entries, so a
     * position keeps its first fragment.
     */
    private final SparseArray<Fragment> mPageReferenceMap = new SparseArray<Fragment>();
    Activity activity = null;
    private JSONArray features;
    private AppDispatcher fragmentFactory;
    /**
     * While true, getItemPosition reports every page as gone.
     */
    private boolean refreshing = false;

    public FeaturePagerAdapter(FragmentManager fm, Activity activity, JSONArray features) {

        super(fm);

        this.activity = activity;
        this.features = features;
        this.fragmentFactory = AppDispatcher.getInstance(activity);
    }

    /**
     * Call before notifyDataSetChanged and call endRefresh after it, so that this one notification
     * rebuilds all pages.
     */
    public void beginRefresh() {

        refreshing = true;
    }

    public void endRefresh() {

        refreshing = false;
    }

    @Override
    public int getItemPosition(Object object) {

        // -2 is PagerAdapter.POSITION_NONE; outside a refresh the base class's POSITION_UNCHANGED
        // is kept.
        if (refreshing)
            return -2; // PagerAdapter.POSITION_NONE

        return super.getItemPosition(object);
    }

    public Fragment getCachedFragment(int position) {

        // Null until getItem has produced a fragment for that position.
        return mPageReferenceMap.get(position);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        try {

            JSONObject feature = features.getJSONObject(position);
            // A feature whose id matches the gallery config string has its JSON replaced by
            // galleryItem(feature, 0) before it reaches the fragment.
            if (feature.optString("feature_id").equals(activity.getString(R.string.config_gallery))) {
                feature = MainMenuContainerActivity.galleryItem(feature, 0);
            }

            boolean createFragment = true;

            // A cached fragment is reused; only positions without one go through the factory.
            if (mPageReferenceMap.get(position, null) != null) {

                fragment = mPageReferenceMap.get(position);
                createFragment = false;
            } else {

                fragment = fragmentFactory.createFragment(feature);
            }

            // Arguments are rebuilt on every call, so a cached fragment also gets the current
            // feature JSON and app info.
            Bundle args = new Bundle();
            args.putInt("page_position", position);
            args.putString("feature_details", feature.toString());
            args.putString("app_details", fragmentFactory.buildAppInfo().toString());
            fragment.setArguments(args);

            // Cached only after its arguments are set, so a failure above leaves the position
            // without a cache entry.
            if (createFragment) {

                mPageReferenceMap.put(position, fragment);
            }
        } catch (Exception e) {

            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }

        // Null when the exception happened before a fragment was obtained.
        return fragment;
    }

    @Override
    public int getCount() {
        // features must not be null; its length is the page count.
        return features.length();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        String title = null;
        try {
            // Asking for a title also sets it on the toolbar, which needs the activity to be a
            // BaseActivity.
            if (activity != null) {
                JSONObject feature = features.getJSONObject(position);
                // getString throws when feature_name is missing; the error is reported and the
                // title stays null.
                title = feature.getString("feature_name");

                ((BaseActivity) activity).setToolbarTitle(title);

            }

        } catch (Exception e) {
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

        }
        return title;
    }

    public String buildTabItem(int position) {
        String iconImgUrl = "";
        String iconUrlString = "";
        if (activity != null) {
            try {
                JSONObject feature = features.getJSONObject(position);
                if (feature.has("icon_path")) {
                    // An empty icon_path leaves iconImgUrl as "", which parses to no parameters,
                    // so all four colours use their defaults.
                    if (!TextUtils.isEmpty(feature.getString("icon_path")))
                        iconImgUrl = feature.getString("icon_path");
                    iconUrlString = iconImgUrl;
                    Map<String, String> parameters = parseUrlParams(iconUrlString);
                    Link link = new Link();
                    link.setAppFeatureId(feature.getString("feature_id"));
                    String activeColor = parameters.get("active");
                    if (!TextUtils.isEmpty(activeColor)) {
                        link.setIconColor(activeColor);
                    } else {
                        link.setIconColor("#FFFFFF");
                    }
                    String inactiveColor = parameters.get("inactive");
                    if (!TextUtils.isEmpty(inactiveColor)) {
                        link.setBorderColor(inactiveColor);
                    } else {
                        link.setBorderColor("#000000");
                    }
                    String badgeBackground = parameters.get("badge_bg");
                    if (!TextUtils.isEmpty(badgeBackground)) {
                        link.setBackgroundColor(badgeBackground);
                    } else {
                        link.setBackgroundColor("#FFFFFF");
                    }
                    String badgeText = parameters.get("badge_text");
                    if (!TextUtils.isEmpty(badgeText)) {
                        link.setTextColor(badgeText);
                    } else {
                        link.setTextColor("#000000");
                    }
                    AppGlobals.menus.add(link);
                    // The query is cut off only after the parameters were read from it.
                    int index = iconUrlString.indexOf("?");
                    if (index != -1) {
                        iconUrlString = iconUrlString.substring(0, index);
                    }

                }
            } catch (Exception e) {
                new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                        activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

            }
        }

        // Empty when activity is null or the feature has no icon_path.
        return iconUrlString;
    }

    public Map<String, String> parseUrlParams(String iconImgUrl) {
        Map<String, String> parameters = new HashMap<String, String>();
        if (iconImgUrl != null && URLUtil.isValidUrl(iconImgUrl)) {
            String[] urlParts = iconImgUrl.split("[&,?]");
            for (String part : urlParts) {
                try {
                    parameters.put(part.split("=")[0], part.split("=")[1]);
                } catch (Exception e) {
                    Log.d("Error", "No value for parameter");
                }
            }

        }
        return parameters;

    }

    /**
     * Null when activity is null, the feature has no feature_id, or the position is out of range
     * (the last case is reported).
     */
    public String getFeatureId(int position) {
        String featureId = null;
        if (activity != null) {
            try {
                JSONObject feature = features.getJSONObject(position);
                if (feature.has("feature_id"))
                    featureId = feature.getString("feature_id");

            } catch (Exception e) {
                new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                        activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

            }
        }
        return featureId;
    }

    /**
     * Same lookup as getFeatureId, but for the "app_feature_id" field.
     */
    public String getAppFeatureId(int position) {
        String appFeatureId = null;
        if (activity != null) {
            try {
                JSONObject feature = features.getJSONObject(position);
                if (feature.has("app_feature_id"))
                    appFeatureId = feature.getString("app_feature_id");

            } catch (Exception e) {
                new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                        activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();

            }
        }
        return appFeatureId;
    }

    /**
     * Compares feature_id without regard to case and returns getItem for the first match, so a
     * lookup also creates and caches that page's fragment. Returns null when nothing matches or
     * activity is null.
     */
    public Fragment getFragmentByFeatureId(String feature_id) {
        if (activity != null) {
            JSONObject feature;
            try {
                for (int i = 0; i < features.length(); i++) {
                    feature = features.getJSONObject(i);
                    if (feature.has("feature_id") && feature_id.equalsIgnoreCase(feature.getString("feature_id"))) {
                        return getItem(i);
                    }
                }
            } catch (Exception e1) {
                new ErrorReporter(activity, e1, activity.getResources().getString(R.string.app_id),
                        activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
            }
        }

        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the base behaviour runs; the fragment stays in mPageReferenceMap, so getItem hands
        // the same instance back if the page is shown again.
        super.destroyItem(container, position, object);

    }

}
