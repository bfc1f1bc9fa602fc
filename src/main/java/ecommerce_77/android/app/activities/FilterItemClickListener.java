package ecommerce_77.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import ecommerce_77.android.app.R;
import privaza.android.baselib.model.Section;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Listener to handle item click events on the filter category list
 * This selects the clicked item from the category list
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {

	/** Activity that implements this listener */
	final FilterActivity2 activity;

	/**
	 * Initializes the listener with its parent activity
	 *
	 * @param activity
	 */
	FilterItemClickListener(FilterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			Section tempSection = activity.filterCategories.get(position);
			// show options
			activity.valuesAdapter = new FilterValuesAdapter(activity, tempSection);
			activity.categoryValuesListView.setAdapter(activity.valuesAdapter);
			// change the color of the selected item and revert the previous one
			activity.index = position;
			activity.categoryAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			new ErrorReporter(activity, e, activity
					.getResources().getString(R.string.app_id), activity
					.getResources().getString(R.string.api_key), this
					.getClass().getSimpleName()).execute();
		}
	}

}
