/*
 * Shares a product through the system chooser and then records a product-shared analytics event.
 * The product is found from the list position stored in the clicked view's tag. Any exception
 * along the way, such as a missing tag or a position outside the list, is reported through
 * ErrorReporter instead of propagating.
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

class ShareClickListener implements View.OnClickListener {
	final ProductAdapter adapter;

	ShareClickListener(ProductAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		try {
			int position = ((Integer) view.getTag()).intValue();
			Product product = this.adapter.activity.products.get(position);

			// Html.fromHtml turns the title's markup into text for the message; an empty title
			// becomes a single space.
			Spanned title;
			if (!TextUtils.isEmpty(product.getTitle())) {
				title = Html.fromHtml(product.getTitle());
			} else {
				title = Html.fromHtml(" ");
			}
			String shareUrl;
			// With deep links enabled, the message ends in the configured host, the product
			// sub-path and the product id. Otherwise, or when AppGlobals.settings is null, it ends
			// in the product's own URL.
			if(AppGlobals.settings != null && AppGlobals.settings.isDeepLinkEnabled()) {
				// The share message resource is formatted with the app name and the title, and the
				// link is appended after it.
				shareUrl = String.format(this.adapter.activity
						.getString(R.string.product_share_message1), this.adapter.activity
						.getString(R.string.app_name), title) +
						adapter.activity.getString(R.string.deep_link_host)
						+ adapter.activity.getString(R.string.deep_link_product_suburl)
						+product.getProductId();
			}else{
				shareUrl = String.format(adapter.activity.getString(R.string.product_share_message1),
						adapter.activity.getString(R.string.app_name), title)
						+ product.getUrl();
			}

			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
			adapter.activity.startActivity(Intent.createChooser(sendIntent,
					"Sharing " + title + " via " + adapter.activity.getString(R.string.app_name)));
			// The event is sent after the chooser starts, with the product id and a value of 1L.
			this.adapter.activity.settings.sendEvent(this.adapter.activity.getString(R.string.category_product),
					this.adapter.activity.getString(R.string.action_product_shared), product.getProductId(), 1L);
		} catch (Exception e) {
			new ErrorReporter(adapter.activity, e,
					adapter.activity
							.getResources().getString(R.string.app_id),
					adapter.activity
							.getResources().getString(R.string.api_key),
					this.getClass().getSimpleName()).execute();
		}

	}
}
