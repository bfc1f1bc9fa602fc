/*
 * Maps layout id "5" to a new AboutUsFragment; any other id yields null, and a null id throws
 * NullPointerException.
 */
package privaza.android.aboutus;

import android.support.v4.app.Fragment;

public class FragmentRouter extends Fragment {
	final String pageType;
	

	public FragmentRouter() {
		pageType = "5";
	}

	public android.support.v4.app.Fragment createFragment(String layoutId) {
		android.support.v4.app.Fragment fragment = null;
		switch (layoutId) {
		case "5":
			fragment = new AboutUsFragment();
			break;
		} 
		return fragment;
	}
}
