/*
 * Re-exports six drawable ids from the app's generated R class; each equals its R counterpart, so
 * a renamed or removed drawable breaks compilation here.
 */
package privaza.android.wall;

import ecommerce_77.android.app.R;

public final class Drawables {
    public static final int camera_clear_image = R.drawable.camera_clear_image;
    public static final int camera_clear_image_hover = R.drawable.camera_clear_image_hover;
    public static final int edittext_back = R.drawable.edittext_back;
    public static final int edittext_back_hover = R.drawable.edittext_back_hover;
    public static final int lets_talk_back = R.drawable.lets_talk_back;
    public static final int navigation_back = R.drawable.navigation_back;
}
