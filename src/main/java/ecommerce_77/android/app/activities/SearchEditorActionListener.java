/*
 * Handles the keyboard's search action. If results exist it shows them again in the current grid
 * or list mode, then hides the soft keyboard and reports the action as handled. Any other action
 * returns false, so the default handling applies.
 */
package ecommerce_77.android.app.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchProductActivity activity;
    SearchEditorActionListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            // With a null or empty product list no results are shown, but the keyboard is still
            // hidden and the action still counts as handled.
            if (activity.products != null && activity.products.size() > 0)
            {
                activity.showSearchResults(activity.products, activity.isGridMode);
            }
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token comes from the search field, so the keyboard is dismissed even if a
            // different view triggered the action.
            imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            handled = true;
        }
        return handled;
    }
}
