/*
 * Opens a 12-hour time picker preset to the fragment's last chosen hour and minute. Once a time is
 * set, it stores that time back on the fragment and writes the formatted time to its button and
 * form field.
 */
package privaza.android.booking;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

class TimeButtonClickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    final ReservationFragment fragment;
    final Button button;
    final int position;

    TimeButtonClickListener(ReservationFragment reservationFragment, Button button, int i) {
        fragment = reservationFragment;
        this.button = button;
        position = i;
    }

    @Override
    public void onClick(View v) {
        new TimePickerDialog(fragment.activity, this, fragment.hourOfDay, fragment.minute, false).show();
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Kept on the fragment, so every time button opens at the last time picked by any of them.
        fragment.hourOfDay = hourOfDay;
        fragment.minute = minute;
        String time = fragment.formatTime(hourOfDay, minute);
        button.setText(time);
        fragment.formFields.get(position).setHint(time);
    }
}
