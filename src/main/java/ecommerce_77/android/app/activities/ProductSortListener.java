/*
 * Applies a choice from the sort dialog. It records the chosen index on ProductActivity, takes
 * orderBy from that option's getStreet value and hides the list behind the spinner. It then sends
 * code 13 with the previous and new sort orders, the category id, the current products and the
 * category when one is set, and reports a sort analytics event. Online or not, it then closes the
 * dialog and updates the sort indicator, even though nothing was sent while offline.
 */
package ecommerce_77.android.app.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import ecommerce_77.android.app.R;

import privaza.android.baselib.tasks.AppGlobals;

class ProductSortListener implements DialogInterface.OnClickListener {
    /**
     * Dialog item labels, used only to build the analytics label. which indexes both this array
     * and productActivity.sortOptions, so the two must list options in the same order.
     */
    final CharSequence[] sortOptions;
    final ProductActivity productActivity;

    ProductSortListener(ProductActivity productActivity, CharSequence[] sortOptions) {
        this.productActivity = productActivity;
        this.sortOptions = sortOptions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stays empty on the first sort, when selectedSortIndex is still -1 and there is no
        // earlier order to report.
        String previousSortOrder = "";
        if (productActivity.session.isNetworkAvailable()) {
            if (productActivity.selectedSortIndex != -1) {
                previousSortOrder = productActivity.sortOptions.get(productActivity.selectedSortIndex).getStreet()
                        .toString();
                productActivity.selectedSortIndex = which;
            } else {
                productActivity.selectedSortIndex = which;
            }
            productActivity.orderBy = productActivity.sortOptions.get(productActivity.selectedSortIndex)
                    .getStreet().toString();
            productActivity.progressBar.setVisibility(View.VISIBLE);
            productActivity.productRecyclerView.setVisibility(View.GONE);
            Bundle b = new Bundle();
            b.putString("ID", productActivity.sortOptions.get(which).getStreet().toString());
            b.putString("CATEGORY_ID", String.valueOf(productActivity.requestId));
            b.putSerializable(productActivity.getResources().getString(R.string.product_list), productActivity.products);
            b.putString("LAST_SORT_ORDER", previousSortOrder);
            b.putString("SORT_ORDER", productActivity.orderBy);
            if (productActivity.category != null)
                b.putSerializable(productActivity.getString(R.string.categorymodel), productActivity.category);
            productActivity.sendRequest(13, b);

            // An analytics failure is only printed, so the sort request already sent still stands.
            try {
                productActivity.settings.sendEventWithAction(productActivity.getString(R.string.platform_engagement),
                        productActivity.getString(R.string.action_product_sort),
                        AppGlobals.settings.getEventLabelPrefix() + "_" + sortOptions[which].toString(),
                        1L,
                        "sorting_options_on_product_listings");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            productActivity.showToast(productActivity.getString(R.string.internet_unavailble));
        }
        productActivity.sortDialog.dismiss();

        productActivity.updateSortIndicator();
    }
}
