/*
 * Stores the rate dialog's checkbox state as the don't-show flag in the activity's app
 * preferences, so a checked box stops showRateReminderIfDue from opening the dialog.
 */
package privaza.android.baselib;

import android.widget.CompoundButton;

class RateCheckBoxListener implements CompoundButton.OnCheckedChangeListener {


    final RateAppActivity activity;

    RateCheckBoxListener(RateAppActivity rateAppActivity) {
        activity = rateAppActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.prefsEditor.putBoolean(activity.getResources().getString(
                StringResourceIds.rate_us_dontshow), isChecked);
        activity.prefsEditor.commit();
    }

}
