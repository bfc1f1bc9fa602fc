/*
 * Maps a page key to a new feedback screen: key "9" gives a fresh FeedbackFragment, and any other
 * key gives null.
 */
package privaza.android.feedback;

import android.support.v4.app.Fragment;

public class FeedbackFragmentFactory extends Fragment {
    final String pageKey = "9";

    public FeedbackFragmentFactory()
    {
    }

    public Fragment createFragment(String s)
    {
        FeedbackFragment fragment = null;
        switch (s) {
            case "9":
                fragment = new FeedbackFragment();
                break;
            default:
                break;
        }
        return fragment;
    }
}
