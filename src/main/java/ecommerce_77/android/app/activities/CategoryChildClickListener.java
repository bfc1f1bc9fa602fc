/*
 * Handles a tap on a child row of the search screen's category list. It finds the tapped child in
 * the activity's category tree and compares the child's header, ignoring case, with three string
 * resources. A match opens a product list, a product detail screen or a web-view container, each
 * through an Intent built from the child Category's fields. Exceptions go to ErrorReporter instead
 * of being thrown, and the method always returns false.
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

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener
{
    final SearchProductActivity activity;

    CategoryChildClickListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
    {
        try
        {
            // A null or empty child list skips everything, so the tap does nothing. A
            // childPosition past the end throws, and the outer catch reports it.
            if (activity.categories.get(groupPosition).getChildren() != null && activity.categories.get(groupPosition).getChildren().size() > 0)
            {
                Category category = activity.categories.get(groupPosition).getChildren().get(childPosition);
                if (category != null)
                {
                    // A header that matches none of the three resources does nothing. A null
                    // header throws a NullPointerException, which the outer catch reports.
                    if (category.getHeader().equalsIgnoreCase(activity.getString(R.string.category)))
                    {
                        // The analytics call is wrapped on its own, so a failure there is
                        // swallowed and navigation still goes ahead.
                        try
                        {
                            // The event label joins name and code, e.g. name "Shoes" and code "12"
                            // give "cId_Shoes_sId_12".
                            activity.appSettings.sendEvent(activity.getString(R.string.category_productlist), activity.getString(R.string.action_subcategory_click), "cId_" + category.getName() + "_sId_" + category.getCode(), 1L);
                        }
                        catch (Exception e)
                        {
                        }
                        Intent productsList = new Intent(activity, ProductActivity.class);
                        productsList.putExtra("ID", category.getCode());
                        productsList.putExtra(activity.getString(R.string.title), category.getSlug());
                        // The tag line is blanked on the same Category object that is then
                        // attached as the categorymodel extra, so ProductActivity receives it
                        // empty.
                        category.setTagLine("");
                        productsList.putExtra(activity.getString(R.string.categorymodel), category);
                        activity.startActivity(productsList);
                        activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                    else if (category.getHeader().equalsIgnoreCase(activity.getString(R.string.product)))
                    {
                        try
                        {
                            Intent detail = new Intent(activity, ProductDetailsActivity.class);
                            // The detail screen gets the category as converted by the dispatcher
                            // under "TAG", plus an "ID" of 0, the same ID the product row click
                            // sends.
                            detail.putExtra("TAG", activity.dispatcher.toBaseInfo(category));
                            detail.putExtra("ID", 0);
                            activity.startActivity(detail);
                        }
                        catch (Exception e)
                        {
                            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }
                    }
                    else if (category.getHeader().equalsIgnoreCase(activity.getString(R.string.webview)))
                    {
                        try
                        {
                            // Only a non-empty tag line that is not the literal text "null" opens
                            // the container; otherwise the tap does nothing. The tag line becomes
                            // the webview_url.
                            if (!TextUtils.isEmpty(category.getTagLine()) && !category.getTagLine().equalsIgnoreCase("null"))
                            {
                                // The feature description carries feature_name (the slug, or a
                                // single space when the slug is empty), container_id "4", the
                                // dispatcher's app details, and elements_json holding the URL.
                                JSONObject UIobject = new JSONObject();
                                if (!TextUtils.isEmpty(category.getSlug()))
                                {
                                    UIobject.put("feature_name", category.getSlug());
                                }
                                else
                                {
                                    UIobject.put("feature_name", " ");
                                }
                                UIobject.put("container_id", "4");
                                UIobject.put("app_details", activity.dispatcher.buildAppInfo());

                                JSONObject elementObject = new JSONObject();
                                elementObject.put("webview_url", category.getTagLine());

                                UIobject.put("elements_json", elementObject);

                                Intent sale = new Intent(activity, MainActivityContainer.class);
                                // The JSON is passed as a string, so the container must parse it
                                // back.
                                sale.putExtra("feature_details", UIobject.toString());
                                activity.startActivity(sale);
                            }
                        }
                        catch (Exception e)
                        {
                            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }
                    }
                }
                else
                {
                    // A null entry at the tapped child position shows this toast instead of
                    // navigating.
                    activity.showToast("No Products Avail For this Category");
                }
            }
        }
        catch (Exception e)
        {
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass().getSimpleName()).execute();
        }
        // Returning false tells the ExpandableListView the click was not consumed.
        return false;
    }
}
