/*
 * Returns a new LocationFragment for any layout id; the id itself is ignored.
 */
package privaza.android.location;

import android.support.v4.app.Fragment;

public class LocationPageFactory {

    public Fragment createPage(String layoutId) {
        return new LocationFragment();
    }
}
