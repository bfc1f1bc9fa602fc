/*
 * Handles a tap on the owner fragment's banner. It compares the banner type, ignoring case, with
 * three string resources and opens a matching screen: a product list, a product details screen, or
 * a container screen built from a JSON description of a web URL. Any other type does nothing.
 * Exceptions are sent to ErrorReporter, and the inner try blocks keep a failure in one branch
 * separate from the outer type checks.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.ProductActivity;
import ecommerce_77.android.app.activities.ProductDetailsActivity;

import org.json.JSONObject;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.tasks.ErrorReporter;

class CartItemClickListener implements View.OnClickListener {

    final CategoryFragment owner;

    CartItemClickListener(CategoryFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        try {
            // The banner type is re-read for each comparison. A null banner or null type throws
            // here, and the outer catch reports it.
            if (owner.banner.getType().equalsIgnoreCase(owner.getString(R.string.category))) {
                Category category = owner.banner.getCategory();
                Intent browseIntent = new Intent(v.getContext(), ProductActivity.class);
                browseIntent.putExtra("ID", owner.banner.getId());
                browseIntent.putExtra(owner.getString(R.string.title), owner.banner.getTitle());
                // The category model extra is added only when the banner carries one, so the
                // receiving screen may get only ID and title.
                if (category != null) {
                    browseIntent.putExtra(owner.getString(R.string.categorymodel), category);
                }
                owner.startActivity(browseIntent);

            } else if (owner.banner.getType().equalsIgnoreCase(owner.getString(R.string.product))) {

                try {
                    Intent i1 = new Intent(owner.activity, ProductDetailsActivity.class);
                    // For products, the details travel in the TAG extra, built by the dispatcher
                    // from the banner, and ID is fixed at 0.
                    i1.putExtra("TAG", owner.dispatcher.toBaseInfo(owner.banner));
                    i1.putExtra("ID", 0);
                    owner.startActivity(i1);
                } catch (Exception e) {
                    new ErrorReporter(owner.activity, e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }

            } else if (owner.banner.getType().equalsIgnoreCase(owner.getString(R.string.webview))) {

                try {

                    // An empty or null URL skips the launch without any message.
                    if (!TextUtils.isEmpty(owner.banner.getUrl())) {

                        // The result is nested as {feature_name, container_id "4", app_details,
                        // elements_json: {webview_url}}. This is the same
                        // elements_json/webview_url shape that CheckoutWebViewFragment reads from
                        // its feature_details argument.
                        JSONObject extra = new JSONObject();
                        extra.put("feature_name", owner.banner.getTitle());
                        extra.put("container_id", "4");
                        extra.put("app_details", owner.dispatcher.buildAppInfo());

                        JSONObject extr1 = new JSONObject();
                        extr1.put("webview_url", owner.banner.getUrl());
                        extra.put("elements_json", extr1);

                        Intent i1 = new Intent(owner.activity, MainActivityContainer.class);
                        i1.putExtra("feature_details", extra.toString());
                        owner.startActivity(i1);
                    }

                } catch (Exception e) {
                    new ErrorReporter(owner.getActivity(), e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
                }
            }

        } catch (Exception e) {
            // This catch covers failures outside the inner blocks, such as a missing banner or
            // type in the comparisons.
            new ErrorReporter(owner.getActivity(), e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
