/*
 * Shares the product as plain text through the system chooser. A resource format string is filled
 * with the app name and the text of getWeight parsed as HTML. The message then ends with a deep
 * link or the product's tracking id, depending on the settings. Any failure, such as a null
 * product, is reported through ErrorReporter.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class ShareProductClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ShareProductClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            Product p = activity.product;

            Spanned productNameSpan;
            // An empty value becomes a single space, so the format string and chooser title still
            // receive a value.
            if (!TextUtils.isEmpty(p.getWeight())) {
                productNameSpan = Html.fromHtml(p.getWeight());
            } else {
                productNameSpan = Html.fromHtml(" ");
            }

            String message = String.format(activity.getString(R.string.product_share_message1),
                    activity.getString(R.string.app_name), productNameSpan);
            // Null settings fall back to the tracking id. With deep links on, the tail is host +
            // product sub-URL + getManufacturer().
            if (AppGlobals.settings != null && AppGlobals.settings.isDeepLinkEnabled()) {
                message = message + activity.getString(R.string.deep_link_host)
                        + activity.getString(R.string.deep_link_product_suburl) + p.getManufacturer();
            } else {
                message = message + p.getTrackingId();
            }

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
            // The Spanned is concatenated through its toString, so the chooser title shows plain
            // text without markup.
            activity.startActivity(Intent.createChooser(sharingIntent,
                    "Sharing " + productNameSpan + " via " + activity.getString(R.string.app_name)));
        } catch (Exception e) {
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
