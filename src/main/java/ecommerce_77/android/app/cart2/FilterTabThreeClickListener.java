package ecommerce_77.android.app.cart2;

import android.view.View;
import android.widget.Toast;

class FilterTabThreeClickListener implements View.OnClickListener
{
	final FilterTabThreeAdapter holder;

	FilterTabThreeClickListener(FilterTabThreeAdapter adapter)
	{
		this.holder = adapter;
	}


	@Override
	public void onClick(View v) {

		Toast.makeText(holder.fragment.context,v.getTag().toString()+" selected",Toast.LENGTH_LONG).show();

	}
}
