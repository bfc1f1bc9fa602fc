/*
 * Support-library fragment holding a fixed feature id "2" and a factory method that maps an id
 * string to a fragment.
 */
package privaza.android.feeds;

import android.support.v4.app.Fragment;

public class FeatureFeedsFragment extends Fragment {
    final String featureId = "2";

    public FeatureFeedsFragment() {
        super();
    }

    /**
     * Returns a new FeedsFragment only for "2" and null for any other id. A null argument makes
     * the string switch throw NullPointerException.
     */
    public Fragment createFragment(String string) {
        Fragment fragment = null;
        switch (string) {
            case "2": {
                fragment = new FeedsFragment();
            }
            default: 
        }
        return fragment;
    }
}
