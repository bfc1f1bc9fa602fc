package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Listener to handle selection events on the state spinner
 * and request the cities of the selected state
 *
 */
class CitySelectListener implements AdapterView.OnItemSelectedListener {

	/** activity that implements the listener */
	final EditAddressActivity activity;

	/**
	 * constructor to initialize the activity
	 *
	 * @param activity
	 */
	CitySelectListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		try {
			// Spinner position 0 is a placeholder, so position n maps to states.get(n - 1). For
			// example, position 3 maps to states[2]. Picking the placeholder sends nothing.
			if (activity.states.size() != 0) {
				if (position != 0) {
					activity.progressDialog.setMessage(activity.getResources()
							.getString(R.string.please_wait_msg));
					activity.progressDialog.show();
					Bundle data = new Bundle();
					data.putString("TAG", activity.getString(R.string.cities));
					data.putSerializable(activity.getString(R.string.message),
							activity.states.get(position - 1));
					// The reply comes back under code 22, which EditAddressHandler routes to
					// handleResponse.
					activity.sendRequest(22, data);
				}

			}
		} catch (Exception e) {
			new ErrorReporter(activity, e, activity
					.getResources().getString(R.string.app_id), activity
					.getResources().getString(R.string.api_key),
					activity.getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
