/*
 * Opens a "Set Date" dialog when the form's date button is tapped. The dialog is preset to the
 * fragment's stored year, month and day. Its Set button is handled by a listener that receives
 * this object and the inflated picker view.
 */
package privaza.android.booking;

import ecommerce_77.android.app.R;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

class DatePickerClickListener implements View.OnClickListener {
    final ReservationFragment fragment;
    final Button button;
    /**
     * The form element's index; the fragment, button and index are kept so the Set listener can
     * read them.
     */
    final int position;

    DatePickerClickListener(ReservationFragment reservationFragment, Button button, int i) {
        fragment = reservationFragment;
        this.button = button;
        position = i;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setTitle("Set Date");
        // The picker inside this layout is then preset; Calendar and DatePicker.updateDate both
        // count months from zero, so the stored month passes straight through.
        View inflate = ((LayoutInflater) fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ui_datepicker, null);
        ((DatePicker) inflate.findViewById(R.id.ui_datePicker)).updateDate(fragment.year, fragment.month, fragment.dayOfMonth);
        builder.setView(inflate);
        builder.setPositiveButton("Set", new DatePickClickListener(this, inflate));
        builder.create().show();
    }
}
