/*
 * Toggles the selected flag of one filter value when its check box is clicked, reports the new
 * state to the filter activity, and then sets the check box from the model. Any exception in these
 * steps goes to ErrorReporter instead of propagating.
 */
package ecommerce_77.android.app.activities;

import android.view.View;

import ecommerce_77.android.app.R;

import privaza.android.baselib.model.Variant;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * This class holds check box click action
 */
class CheckBoxClickListener implements View.OnClickListener {

    final FilterValuesAdapter adapter;
    final int position;
    final FilterValueViewHolder holder;

    CheckBoxClickListener(FilterValuesAdapter adapter, int position, FilterValueViewHolder holder) {

        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        try {
            // The position is fixed when getView creates this listener, so it must still index the
            // same item; an out-of-range position lands in the catch.
            Variant variant = adapter.filterCategory.getItems().get(position);
            variant.setSelected(!variant.isSelected());
            adapter.activity.updateSelection(adapter.activity.index, variant.isSelected());
            // Setting the check box from the model afterwards keeps the view equal to the
            // variant's flag, whatever state the click left it in.
            holder.checkBox.setChecked(variant.isSelected());
        } catch (Exception e) {
            new ErrorReporter(adapter.activity, e, adapter.activity.getResources().getString(R.string.app_id), adapter.activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

}
