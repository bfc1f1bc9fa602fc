/*
 * Backs the list of payment options: each row shows a Group's name and an icon that is highlighted
 * only for the row at selectedPosition. Rows come from activity_payment_option_item, and a
 * PaymentOptionViewHolder is stored as the view tag, so a recycled row skips the findViewById
 * lookups. setItems swaps in a new list and tells the list view to redraw. Any exception while a
 * row is bound goes to ErrorReporter, and whatever view was prepared is still returned.
 */
package ecommerce_77.android.app.activities;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Group;
import privaza.android.baselib.tasks.ErrorReporter;

class PaymentOptionAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row. The value -1 means nothing is selected, so no row gets the
     * selected icon.
     */
    int selectedPosition = -1;
    PaymentOptionsActivity paymentActivity;
    final PaymentOptionsActivity ownerActivity;
    ArrayList<Group> items;

    /**
     * The first activity is used for error reporting and the second for the layout inflater. items
     * is kept as given, not copied, and must hold Group objects, because getView reads each entry
     * as a Group.
     */
    public PaymentOptionAdapter(PaymentOptionsActivity paymentOptionsActivity, PaymentOptionsActivity paymentActivity, ArrayList items) {
        this.ownerActivity = paymentOptionsActivity;
        this.paymentActivity = paymentActivity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setItems(ArrayList<Group> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        PaymentOptionViewHolder holder;
        try {
            LayoutInflater vi = paymentActivity.getLayoutInflater();
            if (convertView != null) {
                // A recycled row already carries the holder that was set as its tag when it was
                // first inflated.
                holder = (PaymentOptionViewHolder) convertView.getTag();
            } else {
                v = vi.inflate(R.layout.activity_payment_option_item, null);
                holder = new PaymentOptionViewHolder(this);
                holder.paymentModeText = (TextView) v.findViewById(R.id.payment_mode_textview);
                holder.selectedIcon = (ImageView) v.findViewById(R.id.selected_paymentmode_imageview);
                v.setTag(holder);
            }
            // Example: with selectedPosition 2, only row 2 gets the tinted selected drawable.
            // Every other row, and every row while the value is -1, gets the bordered circle.
            if ((selectedPosition != -1) && (selectedPosition == position)) {
                holder.selectedIcon.setImageResource(R.drawable.icon_address_selected);
                holder.selectedIcon.setColorFilter(Color.parseColor("#27ddce"));
            } else {
                holder.selectedIcon.setImageResource(R.drawable.circle_with_border_drawable);
                holder.selectedIcon.setColorFilter(R.color.transparent);
                holder.selectedIcon.setColorFilter(R.color.grid_background_color);
            }
            holder.paymentModeText.setText(items.get(position).getName());
        } catch (Exception e) {
            new ErrorReporter(ownerActivity.getApplicationContext(), e, ownerActivity.getResources().getString(R.string.app_id),
                    ownerActivity.getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute();
        }
        return v;
    }

}
