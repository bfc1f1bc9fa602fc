/*
 * Retry button handler. When online it hides the error view, shows the full-screen spinner and
 * re-sends requests 2, 3 and 18, each counted in pendingRequests. Offline it keeps the error view
 * with the internet message.
 */
package ecommerce_77.android.app.cart2;

import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;

class RetryClickListener implements View.OnClickListener {
    final HomeFragment owner;

    RetryClickListener(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override
    public void onClick(View view) {
        if (owner.networkManager.isNetworkAvailable()) {
            owner.progressBar.setVisibility(View.VISIBLE);
            owner.errorView.setVisibility(View.GONE);
            owner.sendRequest(2, null);
            owner.sendRequest(3, null);
            // Built directly with TAG and SIZE only, without the last product that loadProducts
            // adds and without setting isLoading.
            final Bundle bundle = new Bundle();
            bundle.putString("TAG", owner.lastTag);
            bundle.putInt("SIZE", HomeFragment.products.size());
            owner.sendRequest(18, bundle);
        } else {
            owner.errorView.setVisibility(View.VISIBLE);
            owner.errorText.setText(owner.getResources().getString(R.string.check_internet));
        }
    }
}
