/*
 * Shares a favourite product as plain text through the system chooser and records an analytics
 * event. The message is product_share_message1 filled with the app name and the product's
 * getWeight() text. It is followed by getTrackingId(), or, when deep links are enabled, by the
 * deep-link host, product sub-URL and getManufacturer(). Any failure, including a bad tag or
 * index, is reported through ErrorReporter instead of crashing.
 */
package ecommerce_77.android.app.cart2;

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
    final ProfilePageFragment owner;

    ShareProductClickListener(ProfilePageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            int position = ((Integer) v.getTag()).intValue();
            Product product = owner.favouriteProducts.get(position).getProduct();
            // The HTML is rendered to a Spanned, so %s formatting inserts only its text; an empty
            // value becomes a single space.
            Spanned productTitle = !TextUtils.isEmpty(product.getWeight()) ? Html.fromHtml(product.getWeight()) : Html.fromHtml(" ");
            String msg;
            // Missing settings count as deep links disabled.
            if (AppGlobals.settings == null || !AppGlobals.settings.isDeepLinkEnabled()) {
                msg = String.format(owner.getString(R.string.product_share_message1), new Object[]{owner.getString(R.string.app_name), productTitle}) + product.getTrackingId();
            } else {
                msg = (String.format(owner.getString(R.string.product_share_message1), new Object[]{owner.getString(R.string.app_name), productTitle}) + owner.getString(R.string.deep_link_host)) + owner.getString(R.string.deep_link_product_suburl) + product.getManufacturer();
            }
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", msg);
            owner.startActivity(Intent.createChooser(shareIntent, "Sharing " + productTitle + " via " + owner.getString(R.string.app_name)));
            // The event uses the product category and product-shared action, with
            // getManufacturer() as label and a value of 1.
            owner.appConfig.sendEvent(owner.getResources().getString(R.string.category_product), owner.getResources().getString(R.string.action_product_shared), product.getManufacturer(), (long) 1);
        } catch (Exception e) {
            new ErrorReporter(owner.activity, e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
