/*
 * Returns a new ReservationFragment on each createFragment call.
 */
package privaza.android.booking;

import android.support.v4.app.Fragment;

public class FeatureFragment extends Fragment{

	public Fragment createFragment(String featureJson){
        return new ReservationFragment();
	}

}
