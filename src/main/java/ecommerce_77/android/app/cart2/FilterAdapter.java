/*
 * Binds the fragment's brand filter labels to list rows and keeps the title and checkbox in a
 * FilterViewHolder tag so recycled rows skip lookups. Each checkbox gets a FilterClickListener
 * when its row is created. Its tag is reset to the row's label on every bind so the toast names
 * the current row.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import ecommerce_77.android.app.R;

class FilterAdapter extends ArrayAdapter<String> {
	final FilterFragment fragment;

	public FilterAdapter(FilterFragment fragment, Context context) {
		super(context, R.layout.filter_list_row, fragment.filterNames);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		FilterViewHolder viewHolder;
		// Only a fresh row is inflated and given a listener; recycled rows keep theirs.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.filter_list_row, null);
			viewHolder = new FilterViewHolder(this);
			viewHolder.titleView = (TextView) view.findViewById(R.id.textView_filter);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox_filter);
			view.setTag(viewHolder);
			viewHolder.checkBox.setOnClickListener(new FilterClickListener(this));
		} else {
			viewHolder = (FilterViewHolder) view.getTag();
		}
			// Repeated labels still get separate rows; e.g. position 7 shows "Aspen (11)" again.
			String message = this.fragment.filterNames.get(position);
			viewHolder.titleView.setText(message);
			viewHolder.checkBox.setTag(message);
		return view;
	}

}
