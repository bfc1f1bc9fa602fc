/*
 * Opens the product's size chart in WebViewTitleActivity, titled with the text of the tapped
 * label.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

// Size chart: the product's source holds {"content_type","data":[{"url"}]}; the first url opens in a web view
class WebViewLinkClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    WebViewLinkClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // getSourceUrl must hold JSON. A non-JSON value, a missing or empty data array, or a
            // missing url throws, and the exception is reported below without opening anything.
            JSONObject sizeChart = new JSONObject(activity.product.getSourceUrl());
            Intent intent = new Intent(activity, WebViewTitleActivity.class);
            intent.putExtra("url", sizeChart.getJSONArray("data").getJSONObject(0).getString("url"));
            // The clicked view must be a TextView; otherwise the cast throws and is reported.
            intent.putExtra("title", ((TextView) view).getText().toString());
            activity.startActivity(intent);
        } catch (Exception e) {
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
