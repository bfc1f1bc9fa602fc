/*
 * Feeds a list with the values of one filter section, one row per item, each a check box plus a
 * label rendered from HTML. Rows are recycled through a FilterValueViewHolder stored as the view's
 * tag. Each bind attaches a new CheckBoxClickListener and RowClickListener that carry the adapter,
 * the position and the holder. They toggle the item's selected flag and report it to the activity.
 */
package ecommerce_77.android.app.activities;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ecommerce_77.android.app.R;

import privaza.android.baselib.model.Section;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * This class holds methods of FilterValues adapter
 */
public class FilterValuesAdapter extends BaseAdapter {

    /**
     * Package-visible because the click listeners read it, together with its index field.
     */
    final FilterActivity2 activity;
    public FilterValuesAdapter(FilterActivity2 activity,  Section selectedSection) {
       this.activity = activity;
        filterCategory = selectedSection;
    }

    Section filterCategory;

     /*
    * handles get count
     */
    @Override
    public int getCount() {
        // A section with a null item list shows as empty instead of throwing.
        return filterCategory.getItems() != null ? filterCategory.getItems().size() : 0;
    }

   /*
    * handles get selected item
    */
    @Override
    public Object getItem(int i) {
        return null;
    }

      /*
    * handles get item id
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    /*
    * handles view layout
    * */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater layoutInflater = activity.getLayoutInflater();

        FilterValueViewHolder holder2;
        if (view == null) {

            // Inflated with a null parent, so the list's layout params are not applied at inflate
            // time.
            view = layoutInflater.inflate(R.layout.filter_2_category_values_item, null);
            holder2 = new FilterValueViewHolder(FilterValuesAdapter.this);

            //Find the views
            // checkBox
            holder2.checkBox = (CheckBox) view.findViewById(R.id.filter2_category_values_item_select_cb);
            //category value text
            holder2.valueText = (TextView) view.findViewById(R.id.filter2_category_values_item_text_tv);

            view.setTag(holder2);
        } else holder2 = (FilterValueViewHolder) view.getTag();

        try {
            // An empty or null label clears the text, so a recycled row never keeps the previous
            // row's label.
            if (!TextUtils.isEmpty(filterCategory.getItems().get(position).getLabel())) {
                holder2.valueText.setText(Html.fromHtml(filterCategory.getItems().get(position).getLabel()));//value
            } else {
                holder2.valueText.setText("");
            }

            holder2.checkBox.setChecked(filterCategory.getItems().get(position).isSelected());
        } catch (Exception e) {
            new ErrorReporter(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }

        // New listeners are made on every bind, because a recycled row may now stand for a
        // different position.
        holder2.checkBox.setOnClickListener(new CheckBoxClickListener(this, position, holder2));

        //on click on row (view) also select
        view.setOnClickListener(new RowClickListener(this, position, holder2));

        return view;
    }
}
