/*
 * Re-exports three drawable ids from the app's generated R class as constants of this package.
 */
package privaza.android.review;

import ecommerce_77.android.app.R;

public final class DrawableResources {
    public static final int camera_clear_image = R.drawable.camera_clear_image;
    public static final int camera_clear_image_hover = R.drawable.camera_clear_image_hover;
    public static final int navigation_back = R.drawable.navigation_back;
}
