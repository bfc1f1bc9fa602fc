/*
 * Binds the fragment's filterOptions strings to filter_list_row rows, each with a label and a
 * checkbox. It uses the view-holder pattern: a new row gets a holder stored in its tag and a click
 * listener attached once, and a recycled row reuses that holder. Every bind writes the option text
 * to the label and also sets it as the checkbox's tag, which is how the listener learns the
 * option.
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

class FilterTabFourAdapter extends ArrayAdapter<String>
{
	final FilterTabFourFragment fragment;


	public FilterTabFourAdapter(FilterTabFourFragment filterTabFourFragment, Context context)
	{
		// The same list given to super is the one read in getView, so the row count and content
		// stay in step. The fragment must fill filterOptions before it builds this adapter.
		super(context, R.layout.filter_list_row, filterTabFourFragment.filterOptions);
		fragment = filterTabFourFragment;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FilterTabFourViewHolder holder = null;
		if (convertView == null)
		{
			// fragment.context must already be set, which the fragment does before creating the
			// adapter.
			LayoutInflater inflater = (LayoutInflater) fragment.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.filter_list_row, null);
			holder = new FilterTabFourViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(R.id.textView_filter);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_filter);

			convertView.setTag(holder);
			// The listener is attached only when a row is created. It stays correct on recycled
			// rows because the checkbox tag is rewritten on every bind.
			holder.checkBox.setOnClickListener(new FilterTabFourClickListener(this));
		}
		else
		{
			holder = (FilterTabFourViewHolder) convertView.getTag();
		}

		String filter = fragment.filterOptions.get(position);

		holder.titleView.setText(filter);
		holder.checkBox.setTag(filter);

		return convertView;
	}
}
