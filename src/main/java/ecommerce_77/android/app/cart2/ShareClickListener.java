/*
 * Shares a product as plain text through the system chooser. The product index comes from the
 * tapped view's tag, set by ProductGridAdapter, and is used to read HomeFragment.products. The
 * message is the product_share_message1 format filled with the app name and the product title. It
 * is followed by a deep link built from resource strings and the product id when
 * AppGlobals.settings enables deep links, and by the product URL otherwise. After the chooser
 * starts, a product-shared analytics event is sent, and any exception goes to ErrorReporter.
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

class ShareClickListener implements View.OnClickListener {


    final ProductGridAdapter adapter;

    ShareClickListener(ProductGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        try {
            // The tag must be an Integer; a missing tag fails when unboxed and is caught below.
            int position = (Integer) view.getTag();
            Product product = HomeFragment.products.get(position);

            Spanned productName;

            // HTML markup in the title is rendered through Html.fromHtml; an empty title is
            // replaced by a single space.
            if(!TextUtils.isEmpty(product.getTitle())){
                productName = Html.fromHtml(product.getTitle());
            }else{
                productName = Html.fromHtml(" ");
            }


            String sharePrefix = "";
            // Null settings are handled the same way as deep links being disabled.
            if(AppGlobals.settings!=null && AppGlobals.settings.isDeepLinkEnabled()){
                sharePrefix = String.format(this.adapter.owner.getString(R.string.product_share_message1), new Object[]{this.adapter.owner.getString(R.string.app_name), productName});
                sharePrefix += this.adapter.owner.getString(R.string.deep_link_host) + this.adapter.owner.getString(R.string.deep_link_product_suburl)+product.getId();
            }else{
                sharePrefix = String.format(this.adapter.owner.getString(R.string.product_share_message1), new Object[]{this.adapter.owner.getString(R.string.app_name), productName});
                sharePrefix += product.getUrl();

            }

            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.TEXT", sharePrefix);


            this.adapter.owner.startActivity(Intent.createChooser(shareIntent, "Sharing " + productName + " via " + this.adapter.owner.getString(R.string.app_name)));
            // The event is sent only after startActivity returns, so a failure to start the
            // chooser skips it.
            this.adapter.owner.appConfig.sendEvent(this.adapter.owner.getResources().getString(R.string.category_product),this.adapter.owner.getResources().getString(R.string.action_product_shared),product.getId(),1L);
        } catch (Exception e) {
            (new ErrorReporter(this.adapter.owner.activity, e, this.adapter.owner.getResources().getString(R.string.app_id), this.adapter.owner.getResources().getString(R.string.api_key), this.getClass().getSimpleName())).execute();
        }

    }
}
