/*
 * Opens favourites in one of two ways, chosen by the simple class name of the fragment's activity,
 * compared case-insensitively. Inside MainActivityContainer, it starts a new MainActivityContainer
 * with a JSON "feature_details" extra naming the favourite feature and container id "5", then
 * applies a slide transition. Otherwise, it passes the config_shop_profile string and
 * "change_tab_to_favourite" to fragment.mainActivity.onDataReceived. Exceptions, such as a JSON
 * put failure or a detached fragment, are reported through ErrorReporter instead of propagating.
 */
package ecommerce_77.android.app.cart2;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.MainActivityContainer;
import privaza.android.baselib.tasks.ErrorReporter;

import org.json.JSONObject;

/**
 * Opens the favourites feature — either launching MainActivityContainer
 * directly, or asking the host to switch to the favourites tab.
 */
class FavouriteClickListener implements View.OnClickListener {
    final ShoppingCartFragment fragment;

    FavouriteClickListener(ShoppingCartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            if (fragment.getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
                JSONObject details = new JSONObject();
                details.put("feature_name", fragment.getString(R.string.label_favorite));
                details.put("container_id", "5");
                Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", details.toString());
                fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            } else {
                fragment.mainActivity.onDataReceived(
                        fragment.getResources().getString(R.string.config_shop_profile),
                        "change_tab_to_favourite");
            }
        } catch (Exception e) {
            new ErrorReporter(
                    fragment.getActivity(),
                    e,
                    fragment.getResources().getString(R.string.app_id),
                    fragment.getResources().getString(R.string.api_key),
                    getClass().getSimpleName()
            ).execute();
        }
    }
}
