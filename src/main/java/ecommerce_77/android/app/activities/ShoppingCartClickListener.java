/*
 * Opens the shopping cart by starting MainActivityContainer with a JSON feature description: the
 * cart title from resources and container id "2".
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

class ShoppingCartClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ShoppingCartClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Container id "2" here, against "4" in the category web-view launch, is what sets the
            // two MainActivityContainer launches apart.
            JSONObject obj = new JSONObject();
            obj.put("feature_name", activity.getString(R.string.title_shopping_cart));
            obj.put("container_id", "2");
            // The intent is built from the application context but started from the activity, so
            // no new-task flag is needed.
            Intent i = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
            i.putExtra("feature_details", obj.toString());
            activity.startActivity(i);
        } catch (Exception ex) {
            new ErrorReporter(activity, ex, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
