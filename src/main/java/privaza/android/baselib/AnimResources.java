/*
 * Exposes the app's two animation resource ids as constants for this package's code.
 */
package privaza.android.baselib;

import ecommerce_77.android.app.R;

public final class AnimResources {
    public static final int top_bottom_in = R.anim.top_bottom_in;
    public static final int top_bottom_out = R.anim.top_bottom_out;
}
