/*
 * Handles a tap on a payment option. It records the position as the adapter's selection, redraws
 * the list, replaces the activity's extraItemList with the tapped Group's ratings, and re-renders
 * the order items from that list.
 */
package ecommerce_77.android.app.activities;

import android.view.View;
import android.widget.AdapterView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

import privaza.android.baselib.model.Group;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.tasks.ErrorReporter;

class PaymentOptionItemClickListener implements AdapterView.OnItemClickListener {
    final PaymentOptionsActivity activity;

    PaymentOptionItemClickListener(PaymentOptionsActivity paymentOptionsActivity) {
        this.activity = paymentOptionsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            this.activity.adapter.selectedPosition = position;
            this.activity.adapter.notifyDataSetChanged();
            Group group = this.activity.adapter.items.get(this.activity.adapter.selectedPosition);
            // extraItemList is cleared first so entries from the previous option do not build up.
            // For example, tapping position 2 after position 0 leaves only the ratings of
            // items.get(2).
            this.activity.extraItemList.clear();
            ArrayList<Rating> ratings = group.getRatings();
            for (int i = 0; i < ratings.size(); i++) {
                this.activity.extraItemList.add(ratings.get(i));
            }
            // Called after the list is rebuilt, so renderOrderItems sees only the new option's
            // entries. Any exception in the sequence goes to ErrorReporter.
            this.activity.renderOrderItems();
        } catch (Exception e) {
            new ErrorReporter(this.activity, e, this.activity.getResources().getString(R.string.app_id), this.activity.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }
}
