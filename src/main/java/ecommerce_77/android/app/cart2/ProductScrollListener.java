/*
 * Scroll listener on the product grid that drives infinite paging. Near the end of the list it
 * asks HomeFragment to load the next page; elsewhere it keeps the footer's end or offline message
 * in step with the fragment's state. It reads and writes the fragment's package-private fields
 * directly and relies on isLoading and productsEnd to avoid duplicate or needless requests.
 */
package ecommerce_77.android.app.cart2;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;

class ProductScrollListener extends RecyclerView.OnScrollListener {
    final HomeFragment owner;

    ProductScrollListener(HomeFragment homeFragment) {
        super();
        owner = homeFragment;
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }


    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Example: with 20 products, positions 17 and above trigger loading (17 + 3 = 20) and 16
        // does not. An empty list never triggers.
        final int lastVisiblePosition = owner.gridLayoutManager.findLastVisibleItemPosition();


        // load the next page when the list is within three items of its end
        if (!owner.products.isEmpty() && lastVisiblePosition + 3 >= owner.products.size()) {
            try {
                if (!owner.isLoading && !owner.productsEnd) {
                    owner.loadingProgress.setVisibility(View.VISIBLE);
                    if (owner.networkManager.isNetworkAvailable()) {
                        if (owner.endText.getVisibility() == View.VISIBLE)
                        {
                            owner.endText.setVisibility(View.GONE);
                            owner.noMoreDivider.setVisibility(View.GONE);
                        }

                        owner.loadProducts();

                    } else {
                        owner.loadingProgress.setVisibility(View.GONE);
                        // The offline toast is shown once, until scrolling away from the end
                        // resets endErrorShown.
                        if (!owner.endErrorShown) {
                            owner.showToast(owner.getString(R.string.check_internet));
                            owner.endErrorShown = true;
                        }
                    }
                }
            } catch (Exception e) {
                new ErrorReporter(owner.activity, e, owner.getResources().getString(R.string.app_id),
                        owner.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
            }
        } else {
            // Away from the end, the offline toast is re-armed. Offline, the footer shows the
            // load-error text if it was hidden; once paging has ended, it shows the
            // no-more-products text.
            owner.endErrorShown = false;
            if (!owner.networkManager.isNetworkAvailable()) {
                owner.loadingProgress.setVisibility(View.GONE);
                if (owner.endText.getVisibility() == View.GONE) {
                    owner.endText.setText(R.string.popular_product_end_error);
                    owner.endText.setVisibility(View.VISIBLE);
                    owner.noMoreDivider.setVisibility(View.VISIBLE);

                }
            } else {
                if (owner.productsEnd) {
                    owner.endText.setText(R.string.no_more_products);
                    owner.endText.setVisibility(View.VISIBLE);
                    owner.noMoreDivider.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
