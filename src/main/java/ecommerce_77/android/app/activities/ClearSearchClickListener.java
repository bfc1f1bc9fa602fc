/*
 * Clears the search field and swaps the close icon back to the search icon on the shared
 * SearchProductActivity.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener
{
    final SearchProductActivity activity;

    ClearSearchClickListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.searchEditText.setText("");
        activity.closeIconView.setVisibility(View.GONE);
        activity.searchIconView.setVisibility(View.VISIBLE);
    }
}
