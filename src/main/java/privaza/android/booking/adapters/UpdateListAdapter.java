/*
 * Adapts a JSONArray of booking objects to a ListView; setItems swaps the array and calls
 * notifyDataSetChanged so the list redraws. getView inflates a new row on each call and appends
 * one key-and-value line per entry through addValue. The position doubles as the item id.
 */
package privaza.android.booking.adapters;

import ecommerce_77.android.app.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.TimeFormatter;

/**
 * Rows of bookings: each answered form field (data_json) as a label and its value, then the
 * location, the status and the date the booking was made.
 */
public class UpdateListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private JSONArray bookings;

    public UpdateListAdapter(Context context, JSONArray bookings) {
        inflater = LayoutInflater.from(context);
        this.bookings = bookings;
    }

    public void setItems(JSONArray bookings) {
        this.bookings = bookings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Throws if bookings is null, so the constructor and setItems need a non-null array.
        return bookings.length();
    }

    @Override
    public Object getItem(int position) {
        return bookings.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) inflater.inflate(R.layout.reservation_list_item, parent, false);
        JSONObject booking = bookings.optJSONObject(position);
        JSONArray fields = booking.optJSONArray("data_json");
        // A booking without data_json gets no field lines, because the null check in the loop
        // condition skips the loop.
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            addValue(row, field.optString("label"), field.optString("value"));
        }
        // optString gives an empty string for a missing key, so the Location line is left out in
        // that case; Status is always added, even when empty.
        if (booking.optString("location_name").length() > 0) {
            addValue(row, "Location", booking.optString("location_name"));
        }
        addValue(row, "Status", booking.optString("status"));
        addValue(row, "Booked on", TimeFormatter.getInstance().formatTimeAgo(booking.optString("added_date")));
        return row;
    }

    private void addValue(LinearLayout row, String key, String value) {
        // With attachToRoot false, the view takes its layout params from row without being added,
        // and addView then adds it once.
        View item = inflater.inflate(R.layout.ui_key_values_item, row, false);
        ((TextView) item.findViewById(R.id.key_value_key_textView)).setText(key);
        ((TextView) item.findViewById(R.id.key_value_value_textView)).setText(value);
        row.addView(item);
    }
}
