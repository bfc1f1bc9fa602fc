/*
 * Exposes one drawable resource id from the app's generated R class.
 */
package privaza.android.baselib;

import ecommerce_77.android.app.R;

public final class DrawableResources {
    public static final int avtar = R.drawable.avtar;
}
