/*
 * Turns a spinner choice into the fragment's selected location. The spinner position indexes the
 * raw location JSON the spinner was built from, and that entry's location_id is looked up in the
 * fragment's location list. JSON errors are reported rather than thrown.
 */
package privaza.android.feedback;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.ErrorReporter;

class LocationSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    final FeedbackFragment owner;
    final JSONArray locationArray;

    LocationSpinnerListener(FeedbackFragment feedbackfragment, JSONArray jsonarray)
    {
        super();
        owner = feedbackfragment;
        locationArray = jsonarray;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        try
        {
            // This works because the adapter's names were built from this same array in the same
            // order.
            JSONObject jsonobject = locationArray.getJSONObject(i);
            owner.selectLocation(jsonobject.getString("location_id"));
        }
        catch (Exception exception)
        {
            (new ErrorReporter(owner.activity, exception, owner.appId, owner.apiKey, owner.layoutId)).execute();
            exception.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
