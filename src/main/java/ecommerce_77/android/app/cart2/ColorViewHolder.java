/*
 * Caches a row's title, checkbox and color swatch views so that recycled rows can skip the
 * findViewById lookups.
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

class ColorViewHolder{
	TextView titleView;
	CheckBox checkBox;
	View colorView;
	final ColorFilterAdapter adapter;

	ColorViewHolder(final ColorFilterAdapter adapter){
		this.adapter = adapter;
	}
}
