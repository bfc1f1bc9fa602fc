/*
 * Returns a new TestimonialFragment for the feature key "11" and null for any other key.
 */
package privaza.android.testimonail;

import android.support.v4.app.Fragment;

public class TestimonialFragmentFactory extends Fragment {
	final String featureKey="11";

	public Fragment createFragment(String featureKey)
	{
		Fragment fragment=null;
		switch (featureKey) {
		case "11":
			fragment=new TestimonialFragment();
			break;
		default:
			break;
		}
		return fragment;
	}

}
