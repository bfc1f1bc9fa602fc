package ecommerce_77.android.app.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ecommerce_77.android.app.R;
import privaza.android.baselib.tasks.ErrorReporter;

import java.util.ArrayList;

/**
 * Listener to handle item selection events on the country spinner view
 * This helps in sending a webservice call to get list of states
 * under the selected country
 */
class StateSelectListener implements AdapterView.OnItemSelectedListener {

	/** the activity that implements the listener */
	final EditAddressActivity activity;

	/**
	 * initializes the listener with the parent activity
	 *
	 * @param activity
	 */
	StateSelectListener(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		try {
			if (activity.countries.size() != 0) {
				if (position != 0) {
					// The city list is reset whenever a new country is picked, so cities from the
					// previous country do not linger.
					activity.cities = new ArrayList<>();
					activity.progressDialog.setMessage(activity.getResources().getString(
							R.string.please_wait_msg));
					activity.progressDialog.show();
					Bundle data = new Bundle();
					data.putString("TAG", activity.getString(R.string.states));
					// Position 0 is a placeholder, so spinner position n maps to countries.get(n -
					// 1).
					data.putSerializable(activity.getString(R.string.message),
							activity.countries.get(position - 1));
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
