/*
 * Menu listener that switches the product list between grid and list layout. A title equal to
 * grid_view, ignoring case, selects the grid manager, and any other title selects the list
 * manager. It updates isGridView, which the scroll listener reads, then refreshes the list and
 * rebuilds the options menu. Returning false leaves the click unconsumed.
 */
package ecommerce_77.android.app.activities;

import android.view.MenuItem;

class ProductViewModeListener implements MenuItem.OnMenuItemClickListener {

    final ProductActivity productActivity;

    ProductViewModeListener(ProductActivity productActivity) {
        this.productActivity = productActivity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getTitle().toString().equalsIgnoreCase("grid_view")) {
            productActivity.productRecyclerView.setLayoutManager(productActivity.gridLayoutManager);
            productActivity.isGridView = true;
            productActivity.refreshProductList(true);
        } else {
            productActivity.productRecyclerView.setLayoutManager(productActivity.listLayoutManager);
            productActivity.isGridView = false;
            productActivity.refreshProductList(true);
        }
        productActivity.invalidateOptionsMenu();
        return false;
    }
}
