/*
 * Handles a tap on a child row of the owner's expandable category list. It finds the child
 * category from the group and child positions, then branches on its header, ignoring case. A
 * category header logs an analytics event and opens the product list with a slide transition. A
 * product header opens product details. A webview header opens the container screen with a JSON
 * description whose URL comes from the category's tag line. The method always returns false, so
 * the tap is reported as not handled.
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

class CategoryChildClickListener implements ExpandableListView.OnChildClickListener {

    final CategoryFragment owner;

    CategoryChildClickListener(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        try {
            // Groups with a null or empty child list are ignored.
            if (owner.categories.get(groupPosition).getChildren() != null && owner.categories.get(groupPosition).getChildren().size() > 0) {

                // A child position outside the list throws, and the outer catch reports it.
                Category category = owner.categories.get(groupPosition).getChildren().get(childPosition);
                if (category != null) {

                    if (category.getHeader().equalsIgnoreCase(owner.getString(R.string.category))) {

                        try {
                            // The event label joins name and code. For example, name "Shoes" and
                            // code "12" give "cId_Shoes_sId_12". An analytics failure is only
                            // printed, so navigation still happens.
                            owner.appConfig.sendEvent(owner.getString(R.string.category_productlist), owner.getString(R.string.action_subcategory_click), "cId_" + category.getName() + "_sId_" + category.getCode(), 1L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Intent browseIntent = new Intent(owner.activity, ProductActivity.class);
                        // The code goes out as the ID and the slug as the title.
                        browseIntent.putExtra("ID", category.getCode());
                        browseIntent.putExtra(owner.getString(R.string.title), category.getSlug());
                        // This blanks the tag line on the Category object held in owner.categories
                        // itself. The entry keeps an empty tag line after this tap.
                        category.setTagLine("");
                        browseIntent.putExtra(owner.getString(R.string.categorymodel), category);
                        owner.activity.startActivity(browseIntent);

                        // The transition is requested right after the launch so that it applies to
                        // this activity change.
                        owner.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

                    } else if (category.getHeader().equalsIgnoreCase(owner.getString(R.string.product))) {

                        try {
                            Intent productIntent = new Intent(owner.activity, ProductDetailsActivity.class);
                            productIntent.putExtra("TAG", owner.dispatcher.toBaseInfo(category));
                            productIntent.putExtra("ID", 0);
                            owner.startActivity(productIntent);

                        } catch (Exception e) {
                            new ErrorReporter(owner.activity, e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }

                    } else if (category.getHeader().equalsIgnoreCase(owner.getString(R.string.webview))) {

                        try {
                            // The tag line is used as the page URL. An empty value or the literal
                            // text "null" means there is no URL, and nothing opens.
                            if (!TextUtils.isEmpty(category.getTagLine()) && !category.getTagLine().equalsIgnoreCase("null")) {

                                JSONObject extra = new JSONObject();
                                // An empty slug becomes a single space as the feature name.
                                if (!TextUtils.isEmpty(category.getSlug())) {
                                    extra.put("feature_name", category.getSlug());
                                } else {
                                    extra.put("feature_name", " ");
                                }

                                extra.put("container_id", "4");

                                extra.put("app_details", owner.dispatcher.buildAppInfo());

                                JSONObject extr1 = new JSONObject();
                                extr1.put("webview_url", category.getTagLine());
                                extra.put("elements_json", extr1);

                                Intent i1 = new Intent(owner.activity, MainActivityContainer.class);
                                i1.putExtra("feature_details", extra.toString());
                                owner.startActivity(i1);
                            }

                        } catch (Exception e) {
                            new ErrorReporter(owner.getActivity(), e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                        }
                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(owner.activity, e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }

        // Returning false leaves the child click to the list's default handling.
        return false;
    }
}
