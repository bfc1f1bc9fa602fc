/*
 * Creates a fresh WebViewFragment and ignores the JSON string it is given.
 */
package privaza.android.webview;

import android.support.v4.app.Fragment;

public class FeatureFragment extends Fragment{
	
	public Fragment createFragment(String featureJson){
        return new WebViewFragment();
	}

}
