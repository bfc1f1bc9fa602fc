/*
 * Opens FilterActivity2 from the product screen, passes the activity's current filter list as an
 * extra and waits for the result under request code 100. Exceptions are sent to ErrorReporter.
 */
package ecommerce_77.android.app.activities;

import android.content.Intent;
import android.view.View;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.Logger;

class ProductFilterClickListener implements View.OnClickListener {
    final ProductActivity productActivity;

    ProductFilterClickListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Created empty on first use, so the list put into the intent is never null.
            if (productActivity.filters == null) {
                productActivity.filters = new ArrayList<>();
            }
            try {
                // The filter screen opens only once loading has finished or at least one product
                // is shown. Otherwise the click is only logged and ignored.
                if (productActivity.loadFinished || productActivity.products.size() > 0) {
                    Intent i = new Intent(v.getContext(), FilterActivity2.class);
                    i.putExtra(productActivity.getString(R.string.list), productActivity.filters);
                    productActivity.startActivityForResult(i, 100);
                    productActivity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
                } else
                    Logger.logDebug("plpdebug", "Filter CLick Ignored As Product List Not Received");
            } catch (Exception ex) {
                new ErrorReporter(productActivity, ex, productActivity.getResources().getString(R.string.app_id),
                        productActivity.getResources().getString(R.string.api_key),
                        this.getClass().getSimpleName()).execute();
            }
        } catch (Exception exception) {
            new ErrorReporter(productActivity, exception, productActivity.getResources().getString(R.string.app_id),
                    productActivity.getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
    }
}
