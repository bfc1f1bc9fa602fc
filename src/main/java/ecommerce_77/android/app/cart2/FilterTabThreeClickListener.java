/*
 * Shows a long toast naming the clicked option, taken from the checkbox tag the adapter set, for
 * example "32 (58) selected".
 */
package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.Toast;

class FilterTabThreeClickListener implements View.OnClickListener
{
	final FilterTabThreeAdapter adapter;

	FilterTabThreeClickListener(FilterTabThreeAdapter adapter)
	{
		this.adapter = adapter;
	}


	@Override
	public void onClick(View v) {

		Toast.makeText(adapter.fragment.context,v.getTag().toString()+" selected",Toast.LENGTH_LONG).show();

	}
}
