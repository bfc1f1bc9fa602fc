/*
 * Lists seven fixed options, from "28 (1)" to "40 (36)", through FilterTabThreeAdapter. context
 * and filterOptions are assigned before the adapter is created, because the adapter's constructor
 * and getView read both from this fragment.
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

public class FilterTabThreeFragment extends Fragment {
    Context context = null;
    ArrayList<String> filterOptions = null;
    FilterTabThreeAdapter adapter = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_filter, container, false);

        context = getActivity();
        // The list is rebuilt on every view creation, so the entries are the same each time.
        filterOptions = new ArrayList<>();
        filterOptions.add("28 (1)");
        filterOptions.add("30 (8)");
        filterOptions.add("32 (58)");
        filterOptions.add("34 (16)");
        filterOptions.add("36 (12)");
        filterOptions.add("38 (18)");
        filterOptions.add("40 (36)");

        adapter = new FilterTabThreeAdapter(this, getActivity());
        ListView listView = (ListView) rootView.findViewById(R.id.listView_filter);
        listView.setAdapter(adapter);

        return rootView;
    }
}
