/*
 * Handles taps on the group rows of the category's expandable list. A group that has children
 * expands or collapses in place, and only an expand sends an analytics event. A group without
 * children is routed by its header text: category headers open the product list, product headers
 * open product details, and webview headers open the main container with a JSON feature
 * description. The listener reads the fragment's categories, appConfig, activity and dispatcher.
 * Any exception is sent to ErrorReporter instead of being thrown.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.ProductActivity;
import ecommerce_77.android.app.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.tasks.ErrorReporter;

class CategoryGroupClickListener implements ExpandableListView.OnGroupClickListener
{
    /**
     * Host fragment whose categories list must line up index by index with the list's group
     * positions.
     */
    final CategoryFragment fragment;

    CategoryGroupClickListener(CategoryFragment _fragment)
    {
        fragment = _fragment;
    }

    /**
     * Returns true only when this code has expanded or collapsed the group itself. Every other
     * path, including reported exceptions, returns false.
     */
    public boolean onGroupClick(ExpandableListView parent, View clickedItemView, int groupPosition, long id)
    {
        try
        {
            // A groupPosition beyond the categories list throws, and the outer catch reports it
            // and returns false.
            Category category = fragment.categories.get(groupPosition);
            if (category != null)
            {
                if (category.getChildren() != null && category.getChildren().size() > 0)
                {
                    // The group is toggled here and then true is returned, so the list does not
                    // toggle it a second time.
                    if (parent.isGroupExpanded(groupPosition))
                    {
                        parent.collapseGroup(groupPosition);
                    }
                    else
                    {
                        parent.expandGroup(groupPosition);
                        try
                        {
                            // The analytics call has its own catch, so a failed event is only
                            // printed and the expansion stays.
                            fragment.appConfig.sendEvent(fragment.getString(R.string.category_productlist), fragment.getString(R.string.action_category_click), category.getCode(), 1L);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
                else   // group doesn't have child items, need to process the appropriate click handling
                {
                    // Headers are compared without regard to case against localized strings. A
                    // header that matches none of the three does nothing and falls through to
                    // false.
                    if (category.getHeader().equalsIgnoreCase(fragment.getString(R.string.category)))
                    {
                        try
                        {
                            fragment.appConfig.sendEvent(fragment.getString(R.string.category_productlist), fragment.getString(R.string.action_category_click), category.getCode(), 1L);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        Intent productPageIntent = new Intent(fragment.activity, ProductActivity.class);
                        productPageIntent.putExtra("ID", category.getCode());
                        productPageIntent.putExtra(fragment.getString(R.string.title), category.getSlug());
                        // The slug is blanked while the category is packed into the intent and
                        // sent. It is then restored from the title extra, so the list's own
                        // Category object keeps its slug.
                        category.setSlug("");
                        productPageIntent.putExtra(fragment.getString(R.string.categorymodel), category);
                        fragment.activity.startActivity(productPageIntent);
                        category.setSlug(productPageIntent.getStringExtra(fragment.getString(R.string.title)));
                        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                    }
                    else if (category.getHeader().equalsIgnoreCase(fragment.getString(R.string.product)))
                    {
                        try
                        {
                            Intent productDetailIntent = new Intent(fragment.activity, ProductDetailsActivity.class);
                            // The dispatcher turns the category into the object that details
                            // expects under TAG, and ID is fixed at 0.
                            productDetailIntent.putExtra("TAG", fragment.dispatcher.toBaseInfo(category));
                            productDetailIntent.putExtra("ID", 0);
                            fragment.startActivity(productDetailIntent);
                        }
                        catch (Exception e)
                        {
                            new ErrorReporter(fragment.activity, e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }

                    }
                    else if (category.getHeader().equalsIgnoreCase(fragment.getString(R.string.webview)))
                    {
                        try
                        {
                            // A missing tag line, or the literal text "null", means there is no
                            // URL, so nothing opens.
                            if (!TextUtils.isEmpty(category.getTagLine()) && !category.getTagLine().equalsIgnoreCase("null"))
                            {
                                JSONObject feature = new JSONObject();
                                if (!TextUtils.isEmpty(category.getSlug()))
                                {
                                    feature.put("feature_name", category.getSlug());
                                }
                                else
                                {
                                    // When the slug is empty, a single space is stored as
                                    // feature_name.
                                    feature.put("feature_name", " ");
                                }
                                // The fixed container id "4" and the dispatcher's app info go into
                                // the feature along with the URL, which is nested under
                                // elements_json.
                                feature.put("container_id", "4");
                                feature.put("app_details", fragment.dispatcher.buildAppInfo());
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("webview_url", category.getTagLine());
                                feature.put("elements_json", jsonObject);

                                Intent mainContainerIntent = new Intent(fragment.activity, MainActivityContainer.class);
                                // The whole feature reaches the container as one JSON string
                                // extra.
                                mainContainerIntent.putExtra("feature_details", feature.toString());
                                fragment.startActivity(mainContainerIntent);
                            }
                        }
                        catch (Exception e)
                        {
                            new ErrorReporter(fragment.getActivity(), e, fragment.getResources().getString(R.string.app_id),
                                    fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }
                    }

                }
            }
        }
        catch (Exception e)
        {
            new ErrorReporter(fragment.activity, e, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
        // Leaf groups end here with false, so the list still applies its default click handling.
        return false;
    }

}
