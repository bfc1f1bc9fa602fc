/*
 * Holds one row's label and checkbox so recycled rows skip findViewById; the adapter fills both
 * fields right after constructing it.
 */
package ecommerce_77.android.app.cart2;

import android.widget.CheckBox;
import android.widget.TextView;

class FilterTabFourViewHolder
{

	final FilterTabFourAdapter adapter;
	 TextView titleView;

	 CheckBox checkBox;

	FilterTabFourViewHolder(FilterTabFourAdapter adapter)
	{
		this.adapter = adapter;
	}

}
