package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

// Add-to-cart buttons: with dependent options every option must have a value first
class SelectOptionClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    SelectOptionClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            if (AppGlobals.settings.isVariantMatchingEnabled()) {
                int index = activity.findSelectedVariantIndex();
                // Any index other than -1 names the option to prompt for, and nothing is added to
                // the cart.
                if (index != -1) {
                    // Falls back to the word Product when no option label exists at that index.
                    String optionName = "Product";
                    if (activity.productOptions != null && activity.productOptions.size() > index) {
                        optionName = activity.productOptions.get(index).getLabel();
                    }
                    activity.showToast(activity.getString(R.string.please_select) + optionName);
                    return;
                }
            }
            // Adds a quantity of one.
            activity.addToCart(1);
        } catch (Exception e) {
            // Errors are reported here rather than crashing the click.
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id),
                    activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
