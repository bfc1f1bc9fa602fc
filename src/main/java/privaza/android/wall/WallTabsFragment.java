package privaza.android.wall;

import android.support.v4.app.Fragment;

import privaza.android.baselib.BaseFragment;

public class WallTabsFragment extends Fragment {

    /**
     * These are constant variables, which lets them serve as switch case labels.
     */
    final String firstTabKey = "12";
    final String secondTabKey = "14";

    public WallTabsFragment() {

    }


    public Fragment createFragment(String viewType) {
        // Factory method to create an instance of the fragment for a feature
        // Depending on the viewType

        BaseFragment fragment = null;
        // An unmatched viewType returns null; a null viewType throws a NullPointerException.
        switch (viewType) {


            case firstTabKey:

                fragment = new WallFragment2();

                break;

            case secondTabKey:

                fragment = new WallFragment();
                break;
        }

        return fragment;

    }
}
