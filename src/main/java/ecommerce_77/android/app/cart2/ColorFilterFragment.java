/*
 * Shows a filter screen listing seven fixed color labels, each with a count in parentheses,
 * through a ColorFilterAdapter. The adapter reads this fragment's context and colorNames, so
 * onCreateView sets both before it creates the adapter.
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

public class ColorFilterFragment extends Fragment {

	Context context = null;
	ArrayList<String> colorNames = null;
	ColorFilterAdapter adapter = null;

	/**
	 * Seven ARGB values, the same count as the labels in colorNames.
	 */
	int[] colorValues = new int[] {0xFFFFFF66,0xFFFF9900,0xFFFF0000,0xFFA9A9A9,0xFF00FF00,0xFF0000FF,0xFF800080};
	
	public ColorFilterFragment() {
		// Empty constructor required for fragment subclasses
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_filter, container, false);
		// Stored for the adapter, which uses it to inflate rows and show toasts.
		context = getActivity();

		colorNames = new ArrayList<String>();
		colorNames.add("Yellow (1)");
		colorNames.add("Orange (8)");
		colorNames.add("Red (58)");
		colorNames.add("Charcoal (16)");
		colorNames.add("Green (12)");
		colorNames.add("Blue (182)");
		colorNames.add("Purple (36)");

		adapter = new ColorFilterAdapter(this, getActivity());
		ListView listView_filter = (ListView) rootView
				.findViewById(R.id.listView_filter);
		listView_filter.setAdapter(adapter);

		return rootView;
	}

}
