/*
 * Handles taps on a group row of the search screen's expandable category list. A category with
 * children toggles open or shut and sends an analytics event through appSettings when it opens. A
 * leaf category is routed by its header text to the product list, a product detail screen, or a
 * web-view container described as JSON. Any exception from these branches goes to ErrorReporter,
 * and the method then returns false.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import ecommerce_77.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.tasks.ErrorReporter;

// A category with sub-categories expands or collapses; one without opens its products, product or web page
class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    /**
     * Supplies the categories list, appSettings, dispatcher and the context that every intent and
     * string lookup here uses.
     */
    final SearchProductActivity activity;

    CategoryGroupClickListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
    {
        try
        {
            // groupPosition indexes activity.categories directly, so that list must hold the
            // groups in the same order the list's adapter shows them.
            Category category = activity.categories.get(groupPosition);
            if (category == null)
            {
                // Returning false leaves the ExpandableListView to apply its own default handling
                // for the tap.
                return false;
            }
            // Null children and an empty children list both count as a leaf category, which is
            // handled by the header checks below.
            if (category.getChildren() != null && category.getChildren().size() > 0)
            {
                if (parent.isGroupExpanded(groupPosition))
                {
                    parent.collapseGroup(groupPosition);
                }
                else
                {
                    parent.expandGroup(groupPosition);
                    // The event is sent only when the group opens, not when it collapses.
                    activity.appSettings.sendEvent(activity.getString(R.string.category_productlist), activity.getString(R.string.action_category_click), category.getCode(), 1L);
                }
                // Returning true consumes the click, so the list does not toggle the group a
                // second time after this code already did.
                return true;
            }
            // The header is matched case-insensitively against string resources; a header that
            // matches none of the three opens nothing.
            if (category.getHeader().equalsIgnoreCase(activity.getString(R.string.category)))
            {
                activity.appSettings.sendEvent(activity.getString(R.string.category_productlist), activity.getString(R.string.action_category_click), category.getCode(), 1L);
                Intent productsList = new Intent(activity, ProductActivity.class);
                // The category travels three ways: its code as "ID", its slug as the screen title,
                // and the whole Category object under the categorymodel key.
                productsList.putExtra("ID", category.getCode());
                productsList.putExtra(activity.getString(R.string.title), category.getSlug());
                productsList.putExtra(activity.getString(R.string.categorymodel), category);
                activity.startActivity(productsList);
                // Slides the product list in from the right while this screen leaves to the left.
                activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
            else if (category.getHeader().equalsIgnoreCase(activity.getString(R.string.product)))
            {
                Intent detail = new Intent(activity, ProductDetailsActivity.class);
                // The dispatcher converts the category into the base-info form the detail screen
                // reads from "TAG"; "ID" is fixed at 0.
                detail.putExtra("TAG", activity.dispatcher.toBaseInfo(category));
                detail.putExtra("ID", 0);
                activity.startActivity(detail);
            }
            else if (category.getHeader().equalsIgnoreCase(activity.getString(R.string.webview))
                    && !TextUtils.isEmpty(category.getTagLine()) && !category.getTagLine().equalsIgnoreCase("null"))
            {
                // Runs only when the tag line is non-empty and not the literal text "null". The
                // tag line becomes webview_url, a missing slug becomes a single space for
                // feature_name, and container id "4" is used.
                JSONObject UIobject = new JSONObject();
                UIobject.put("feature_name", !TextUtils.isEmpty(category.getSlug()) ? category.getSlug() : " ");
                UIobject.put("container_id", "4");
                UIobject.put("app_details", activity.dispatcher.buildAppInfo());
                JSONObject elementObject = new JSONObject();
                elementObject.put("webview_url", category.getTagLine());
                UIobject.put("elements_json", elementObject);

                Intent sale = new Intent(activity, MainActivityContainer.class);
                sale.putExtra("feature_details", UIobject.toString());
                activity.startActivity(sale);
            }
        }
        catch (Exception e)
        {
            // Reports the exception with the app id, API key and this class's name; afterwards the
            // tap still falls through to the return below.
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        // Leaf categories also end here, so the list still gets its default handling after the
        // navigation has started.
        return false;
    }
}
