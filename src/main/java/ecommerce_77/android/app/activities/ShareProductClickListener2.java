/*
 * Share button handler that builds a text message for the product at the clicked position and
 * opens the system share chooser. The message is the product_share_message1 template filled with
 * the app name and the product name, followed by a deep link when deep links are enabled or by the
 * product's getTrackingId() value otherwise.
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

class ShareProductClickListener2 implements View.OnClickListener {
	final ProductAdapter2 adapter;

	ShareProductClickListener2(ProductAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		try {
			// The clicked view's tag must hold the Integer list position; a missing tag or an
			// out-of-range index throws and is reported in the catch.
			int position = (Integer) view.getTag();
			Product p = adapter.activity.products.get(position);

			Spanned productNameSpan;
			// The name comes from getWeight() rendered as HTML; an empty value becomes a single
			// space so the template and chooser title still get a name argument.
			if (!TextUtils.isEmpty(p.getWeight())) {
				productNameSpan =Html.fromHtml( p.getWeight());
			} else {
				productNameSpan =Html.fromHtml( " ");
			}

			String message;
			// Null settings take the tracking-id branch rather than failing.
			if (AppGlobals.settings != null && AppGlobals.settings.isDeepLinkEnabled()) {
				message = String.format(adapter.activity.getString(R.string.product_share_message1),
						adapter.activity.getString(R.string.app_name), productNameSpan);
				message = message + adapter.activity.getString(R.string.deep_link_host)
						+ adapter.activity.getString(R.string.deep_link_product_suburl) + p.getManufacturer();
			} else {
				message = String.format(adapter.activity.getString(R.string.product_share_message1),
						adapter.activity.getString(R.string.app_name), productNameSpan);
				message = message + p.getTrackingId();
			}

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
			adapter.activity.startActivity(Intent.createChooser(sharingIntent,
					"Sharing " + productNameSpan + " via " + adapter.activity.getString(R.string.app_name)));

		} catch (Exception e) {
			new ErrorReporter(adapter.activity, e, adapter.activity.getResources().getString(R.string.app_id),
					adapter.activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName())
					.execute();
		}
	}
}
