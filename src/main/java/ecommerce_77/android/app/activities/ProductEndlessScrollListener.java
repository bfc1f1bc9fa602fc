/*
 * Drives endless paging of the product list. On each scroll event it reads the last visible
 * position from whichever layout manager matches isGridView. When that position is within three
 * items of the end of products, it calls loadProducts. It shares flags with ProductActivity:
 * isLoading and productsEnd block new loads, and pendingRefresh limits the offline toast to once
 * per approach to the end. Away from the end it clears pendingRefresh and hides the footer
 * spinner.
 */
package ecommerce_77.android.app.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.ErrorReporter;

class ProductEndlessScrollListener extends RecyclerView.OnScrollListener {
    final ProductActivity productActivity;

    ProductEndlessScrollListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItem;
        if (productActivity.isGridView) {
            lastVisibleItem = productActivity.gridLayoutManager.findLastVisibleItemPosition();
        } else {
            lastVisibleItem = productActivity.listLayoutManager.findLastVisibleItemPosition();
        }
        // Example: with 20 products and last visible position 17, 17 + 3 = 20 >= 20, so a load
        // starts. At position 16 the sum is 19 and nothing happens.
        lastVisibleItem += 3;
        if (lastVisibleItem >= productActivity.products.size()) {
            try {
                // No new request is made while one is running or after the last page has been
                // reached.
                if ((!productActivity.isLoading) && (!productActivity.productsEnd)) {
                    if (productActivity.footerEndText.getVisibility() == View.VISIBLE) {
                        productActivity.footerEndText.setVisibility(View.GONE);
                    }
                    if (productActivity.session.isNetworkAvailable()) {
                        productActivity.footerProgress.setVisibility(View.VISIBLE);
                        if (productActivity.footerEndText.getVisibility() == View.VISIBLE) {
                            productActivity.footerEndText.setVisibility(View.GONE);
                        }
                        productActivity.loadProducts();
                    } else {
                        productActivity.footerProgress.setVisibility(View.GONE);
                        productActivity.footerEndText.setText(R.string.popular_product_end_error);
                        productActivity.footerEndText.setVisibility(View.VISIBLE);
                        // pendingRefresh stays true until the user scrolls back away from the end,
                        // so the toast is not repeated on every scroll event.
                        if (!productActivity.pendingRefresh) {
                            productActivity.showToast(productActivity.getString(R.string.check_internet));
                            productActivity.pendingRefresh = true;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                new ErrorReporter(productActivity, ex, productActivity.getResources().getString(R.string.app_id),
                        productActivity.getResources().getString(R.string.api_key),
                        this.getClass().getSimpleName()).execute();
            }

        } else {
            productActivity.pendingRefresh = false;
            productActivity.footerProgress.setVisibility(View.GONE);
        }
    }
}
