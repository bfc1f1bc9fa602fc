package ecommerce_77.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Listener to refresh the category list items upon selection or de-selection
 */
class FilterRefreshItemListener implements AdapterView.OnItemClickListener {

    /** Activity that implements this listener */
    final FilterActivity2 activity;

    /**
     * Initializes the listener with its parent activity
     *
     * @param activity
     */
    FilterRefreshItemListener(FilterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // Rebinds only the tapped row to show its changed selection, instead of redrawing the
            // whole list.
            activity.categoryAdapter.refreshRow(position);
        } catch (Exception e) {
            new ErrorReporter(activity, e, activity
                    .getResources().getString(R.string.app_id), activity
                    .getResources().getString(R.string.api_key), this
                    .getClass().getSimpleName()).execute();
        }
    }

}
