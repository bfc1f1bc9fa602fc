/*
 * When the date dialog's button is pressed, reads the chosen date from the dialog view and saves
 * year, month and day on the fragment. It then shows the date on the field's button and in that
 * field's hint.
 */
package privaza.android.booking;

import ecommerce_77.android.app.R;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Locale;

class DatePickClickListener implements DialogInterface.OnClickListener {
    final DatePickerClickListener listener;
    final View view;

    DatePickClickListener(DatePickerClickListener datePickerClickListener, View view) {
        listener = datePickerClickListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.ui_datePicker);
        listener.fragment.year = datePicker.getYear();
        listener.fragment.month = datePicker.getMonth();
        listener.fragment.dayOfMonth = datePicker.getDayOfMonth();
        // DatePicker months run from 0 to 11, hence the +1: month 0 becomes "01". Locale.US keeps
        // the digits ASCII on any device.
        String date = String.format(Locale.US, "%04d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
        listener.button.setText(date);
        listener.fragment.formFields.get(listener.position).setHint(date);
        dialog.dismiss();
    }
}
