/*
 * Shows a long toast naming the tapped color row, read from the label that ColorFilterAdapter
 * stores as the checkbox tag, e.g. "Red (58) selected".
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.Toast;

class ColorClickListener implements View.OnClickListener {
	final ColorFilterAdapter adapter;

	ColorClickListener(final ColorFilterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(this.adapter.fragment.context, v.getTag().toString()+" selected", Toast.LENGTH_LONG).show();
	}
}
