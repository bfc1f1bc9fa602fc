/*
 * Exposes the app's PauseDialog style id as this package's constant.
 */
package privaza.android.review;

import ecommerce_77.android.app.R;

public final class StyleResources {
    public static final int PauseDialog = R.style.PauseDialog;
}
