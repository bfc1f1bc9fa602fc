/*
 * Applies a tapped option choice on the product screen. It clears that option and every later one,
 * stores the choice, and rebuilds the option views.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class OptionSelectClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final int position;

    OptionSelectClickListener(ProductDetailsActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // For example, tapping option 1 of three clears indexes 1 and 2 and keeps index 0.
        for (int index = position; index < activity.productOptionValues.length; index++) {
            activity.productOptionValues[index] = "";
        }
        // the tapped choice becomes the option's value and the options are rebuilt
        activity.productOptionValues[position] = (String) view.getTag();
        activity.buildOptionViews();
    }
}
