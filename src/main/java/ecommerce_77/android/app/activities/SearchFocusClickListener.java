/*
 * Makes the search field's cursor visible when the clicked view is tapped.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

class SearchFocusClickListener implements View.OnClickListener
{
    final SearchProductActivity activity;

    SearchFocusClickListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.searchEditText.setCursorVisible(true);
    }
}
