/*
 * Opens the shopping cart from the product screen. It builds a small JSON object holding the cart
 * title and a container id, then starts MainActivityContainer with that JSON text as the
 * feature_details extra, using a slide-in transition. Any failure, including a JSONException from
 * put, is passed to ErrorReporter instead of crashing the click.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

class ProductCartClickListener implements View.OnClickListener {
    final ProductActivity productActivity;

    ProductCartClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("feature_name", productActivity.getString(R.string.title_shopping_cart));
            // The id is put as a string, so the JSON text carries "2" in quotes rather than as a
            // number.
            obj.put("container_id", "2");
            Intent i = new Intent(productActivity.getApplicationContext(), MainActivityContainer.class);
            i.putExtra("feature_details", obj.toString());
            productActivity.startActivity(i);
            productActivity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
        } catch (Exception ex) {
            new ErrorReporter(productActivity, ex, productActivity.getResources().getString(R.string.app_id),
                    productActivity.getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
    }
}
