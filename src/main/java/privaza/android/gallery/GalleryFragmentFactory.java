/*
 * Maps a reference id to a gallery fragment, and routes back presses to the matching fragment's
 * handleBack, using the same two ids in both places.
 */
package privaza.android.gallery;

import android.support.v4.app.Fragment;

import privaza.android.baselib.BaseFragment;

public class GalleryFragmentFactory extends Fragment {
    /**
     * Final String fields set from literals are constant variables, which the switches below need
     * as case labels.
     */
    final String groupKey = "8";
    final String folderKey = "17";

    public Fragment createFragment(String referenceId) {
        BaseFragment fragment = null;
        // An unknown id yields null. A null id throws NullPointerException from the string switch.
        switch (referenceId) {
            case groupKey:
                fragment = new GalleryFragment();
                break;
            case folderKey:
                fragment = new FolderBrowserFragment();
                break;
        }
        return fragment;
    }

    public boolean dispatchBack(String referenceId, Fragment fragment) {
        boolean handleBack = false;
        switch (referenceId) {
            case folderKey:
                // fragment must be the type createFragment made for the same id, or the cast
                // throws; unknown ids return false.
                handleBack = ((FolderBrowserFragment) fragment).handleBack();
                break;
            case groupKey:
                handleBack = ((GalleryFragment) fragment).handleBack();
                break;
        }
        return handleBack;
    }
}
