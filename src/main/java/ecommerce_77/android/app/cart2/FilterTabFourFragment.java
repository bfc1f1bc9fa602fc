/*
 * Lists four fixed discount options through FilterTabFourAdapter. context and filterOptions are
 * assigned before the adapter is created, because the adapter's constructor and getView read both
 * from this fragment.
 */
package ecommerce_77.android.app.cart2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ecommerce_77.android.app.R;

import java.util.ArrayList;

public class FilterTabFourFragment extends Fragment {
    Context context = null;
    ArrayList<String> filterOptions = null;
    FilterTabFourAdapter adapter = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);

        context = getActivity();
        // The list is rebuilt on every view creation, so the entries are the same each time.
        filterOptions = new ArrayList<>();
        filterOptions.add("25% off (10)");
        filterOptions.add("40% off (8)");
        filterOptions.add("50% off (58)");
        filterOptions.add("75% off (16)");

        adapter = new FilterTabFourAdapter(this, getActivity());
        ListView listView = (ListView) rootView.findViewById(R.id.listView_filter);
        listView.setAdapter(adapter);

        return rootView;
    }
}
