/*
 * Exposes the app's back-navigation drawable resource id to this package.
 */
package privaza.android.feeds;

import ecommerce_77.android.app.R;

public final class DrawableIds {
    public static final int navigation_back = R.drawable.navigation_back;
}
