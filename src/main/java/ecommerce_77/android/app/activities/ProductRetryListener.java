/*
 * Retry button for the product screen. It hides the error view. Online, it shows the spinner and
 * sends code 12 with an empty bundle, the same code ProductHandler passes to handleSortTypes.
 * Offline, it keeps the spinner hidden and shows a connection toast.
 */
package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;

class ProductRetryListener implements View.OnClickListener {
    final ProductActivity productActivity;

    ProductRetryListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onClick(View v) {
        productActivity.errorView.setVisibility(View.GONE);
        if (productActivity.session.isNetworkAvailable()) {
            productActivity.progressBar.setVisibility(View.VISIBLE);
            Bundle b = new Bundle();
            productActivity.sendRequest(12, b);
        } else {
            productActivity.progressBar.setVisibility(View.GONE);
            productActivity.showToast(productActivity.getString(R.string.check_internet));
        }
    }
}
