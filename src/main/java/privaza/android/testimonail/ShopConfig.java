/*
 * Holds the app's navigation_back drawable id, taken from its R class.
 */
package privaza.android.testimonail;

import ecommerce_77.android.app.R;

public final class ShopConfig {
    public static final int navigation_back = R.drawable.navigation_back;
}
