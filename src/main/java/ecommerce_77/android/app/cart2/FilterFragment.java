/*
 * Shows a list of brand filter labels with counts through a FilterAdapter. The list is built fresh
 * in each onCreateView. It is built before the adapter, because the adapter's constructor takes
 * the list and its rows read this fragment's context.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import ecommerce_77.android.app.R;

public class FilterFragment extends Fragment {

	Context context = null;
	ArrayList<String> filterNames = null;
	FilterAdapter adapter = null;

	public FilterFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_filter, container, false);
		// Set before the adapter exists, because getView and the click toasts both use it.
		context = getActivity();

		// The list gets twenty-one entries in order: the seven labels, the same seven again, then
		// seven more "Cat (36)". The list therefore ends with eight rows of "Cat (36)".
		filterNames = new ArrayList<String>();
		filterNames.add("Aspen (11)");
		filterNames.add("Adidas original (8)");
		filterNames.add("Adian (58)");
		filterNames.add("Aveiro (16)");
		filterNames.add("Baywatch (12)");
		filterNames.add("Casio (182)");
		filterNames.add("Cat (36)");

		filterNames.add("Aspen (11)");
		filterNames.add("Adidas original (8)");
		filterNames.add("Adian (58)");
		filterNames.add("Aveiro (16)");
		filterNames.add("Baywatch (12)");
		filterNames.add("Casio (182)");
		filterNames.add("Cat (36)");
		
		filterNames.add("Cat (36)");
		filterNames.add("Cat (36)");
		filterNames.add("Cat (36)");
		filterNames.add("Cat (36)");
		filterNames.add("Cat (36)");
		filterNames.add("Cat (36)");
		filterNames.add("Cat (36)");

		adapter = new FilterAdapter(this, getActivity());
		ListView listView_filter = (ListView) rootView
				.findViewById(R.id.listView_filter);
		listView_filter.setAdapter(adapter);

		return rootView;
	}

}
