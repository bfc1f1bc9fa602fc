/*
 * Holds a row's title and checkbox views so that recycled rows can skip the findViewById lookups.
 */
package ecommerce_77.android.app.cart2;

import android.widget.CheckBox;
import android.widget.TextView;

class FilterViewHolder{
	TextView titleView;
	CheckBox checkBox;
	final FilterAdapter adapter;

	FilterViewHolder(final FilterAdapter adapter){
		this.adapter = adapter;
	}
}
