/*
 * Exposes the app's PauseDialog style resource id to the login package.
 */
package privaza.android.login;

import ecommerce_77.android.app.R;

public final class Styles {
    public static final int PauseDialog = R.style.PauseDialog;
}
