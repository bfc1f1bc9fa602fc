/*
 * Reacts to each edit of the search field. Clearing the text takes the screen back to the category
 * list, and any other text empties the current results and schedules a delayed search. Each edit
 * sets the activity's productAdapter to null and hides the category list first.
 */
package ecommerce_77.android.app.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import ecommerce_77.android.app.R;

class SearchTextWatcher implements TextWatcher
{
    final SearchProductActivity activity;

    SearchTextWatcher(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        activity.productAdapter = null;
        if (activity.categoryList.getVisibility() == View.VISIBLE)
        {
            activity.categoryList.setVisibility(View.GONE);
        }
        // The field counts as empty when no characters were inserted and the text has length 0,
        // e.g. after deleting the last character.
        if (count <= 0 && s.length() <= 0)
        {
            if (activity.progressBar.getVisibility() == View.VISIBLE)
            {
                activity.progressBar.setVisibility(View.GONE);
            }
            activity.closeIconView.setVisibility(View.GONE);
            activity.searchIconView.setVisibility(View.VISIBLE);
            TextView topTitleTextView = (TextView) activity.findViewById(R.id.search_top_title_TextView);
            topTitleTextView.setText(activity.getResources().getString(R.string.select_from_category));
            // The categories are refreshed before the category list is shown again, and the
            // product list is hidden.
            activity.refreshCategories();
            activity.productList.setVisibility(View.GONE);
            activity.categoryList.setVisibility(View.VISIBLE);
        }
        else
        {

            // Results are cleared at once, so a stale list never appears while the new query
            // waits.
            activity.products.clear();
            activity.closeIconView.setVisibility(View.VISIBLE);
            activity.searchIconView.setVisibility(View.GONE);
            TextView topTitleTextView = (TextView) activity.findViewById(R.id.search_top_title_TextView);
            topTitleTextView.setText(activity.getString(R.string.search_product_searching_product_message) +
                    " \"" + activity.searchEditText.getText().toString().trim() + "\"");
            // Removing the pending runnable before reposting it with a 600 ms delay means that
            // quick typing runs the search only once, 600 ms after the last keystroke.
            activity.handler.removeCallbacks(activity.refreshRunnable);
            activity.progressBar.setVisibility(View.VISIBLE);
            // searchTag is reset to "0" before the delayed run.
            activity.searchTag = "0";
            activity.handler.postDelayed(activity.refreshRunnable, 600);
            activity.productList.setVisibility(View.GONE);
            activity.categoryList.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }
}
