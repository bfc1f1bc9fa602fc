package ecommerce_77.android.app.activities;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * This class holds methods and action for FilterValues viewholder
 */
class FilterValueViewHolder {

    //Views
    CheckBox checkBox;
    TextView valueText;
    final FilterValuesAdapter adapter;
    /**
     * Both click listeners of a row share this holder to sync the checkbox with the model.
     */
    FilterValueViewHolder(FilterValuesAdapter adapter)
    {
        this.adapter = adapter;
    }
}
