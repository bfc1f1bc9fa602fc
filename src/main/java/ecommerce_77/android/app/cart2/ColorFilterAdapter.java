/*
 * Binds the fragment's color labels to list rows and reuses recycled views through a
 * ColorViewHolder kept in each row's tag. A new row makes its color swatch view visible and gives
 * its checkbox a ColorClickListener, which toasts the label.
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

class ColorFilterAdapter extends ArrayAdapter<String> {
	final ColorFilterFragment fragment;

	public ColorFilterAdapter(ColorFilterFragment fragment, Context context) {
		// The fragment's list is passed in here, so colorNames must be filled before this
		// constructor runs.
		super(context, R.layout.filter_list_row, fragment.colorNames);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ColorViewHolder viewHolder;
		// Only a new row is inflated and wired; a recycled row reuses the holder and listener
		// found in its tag.
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.filter_list_row, null);
			viewHolder = new ColorViewHolder(this);
			viewHolder.titleView = (TextView) view.findViewById(R.id.textView_filter);
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkBox_filter);
			viewHolder.colorView = view.findViewById(R.id.view_color);
			view.setTag(viewHolder);
			viewHolder.colorView.setVisibility(View.VISIBLE);
			viewHolder.checkBox.setOnClickListener(new ColorClickListener(this));
		} else {
			viewHolder = (ColorViewHolder) view.getTag();
		}
			String message = this.fragment.colorNames.get(position);
			viewHolder.titleView.setText(message);
			// Re-tagging on every bind keeps a recycled checkbox reporting its current row, e.g.
			// position 2 reports "Red (58)".
			viewHolder.checkBox.setTag(message);
		return view;
	}

}
