package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.Toast;

class FilterTabFourClickListener implements View.OnClickListener
{
	final FilterTabFourAdapter holder;

	FilterTabFourClickListener(FilterTabFourAdapter adapter)
	{
		this.holder = adapter;
	}


	@Override
	public void onClick(View v) {

		Toast.makeText(holder.fragment.context,v.getTag().toString()+" selected",Toast.LENGTH_LONG).show();

	}
}
