/*
 * Maps a tab type to a fragment: "7" yields a new ReviewFragment and any other value yields null.
 * The final String field is a compile-time constant, which lets it serve as a switch case label.
 */
package privaza.android.review;

import android.support.v4.app.Fragment;

public class ReviewFragmentFactory extends Fragment {
    final String tabType = "7";

    public ReviewFragmentFactory() {

    }

    public Fragment createFragment(String s) {
        Fragment fragment = null;
        switch (s) {


            case tabType:
                fragment = new ReviewFragment();
                break;
        }
        return fragment;

    }
}
