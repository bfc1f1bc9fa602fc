/*
 * Opens the shopping cart by starting MainActivityContainer again with a "feature_details" extra.
 * That extra is a JSON string holding the cart title as feature_name and container_id "2". Any
 * exception while building the JSON or starting the activity is caught and ignored, so the tap
 * then has no effect.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

import org.json.JSONObject;

class CartClickListener implements View.OnClickListener {
    final MainActivityContainer container;

    CartClickListener(MainActivityContainer mainActivityContainer) {
        this.container = mainActivityContainer;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("feature_name", this.container.getString(R.string.title_shopping_cart));
            jSONObject.put("container_id", "2");
            Intent intent = new Intent(this.container.getApplicationContext(), MainActivityContainer.class);
            intent.putExtra("feature_details", jSONObject.toString());
            this.container.startActivity(intent);
        } catch (Exception unused) {
        }
    }
}
