/*
 * Closes the search screen on click and then sets the exit animation; the transition call follows
 * finish() so that it applies to this closing.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

class FinishClickListener implements View.OnClickListener
{
    final SearchProductActivity activity;

    FinishClickListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
        activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
