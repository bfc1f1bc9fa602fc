/*
 * Holds literal view ids for the map list row's container, name, address and direction views.
 */
package privaza.android.map;

public final class ViewIds {
    public static final int google_map_address_textView = 2131755717;
    public static final int google_map_direction_imageView = 2131755718;
    public static final int google_map_item_relativeLayout = 2131755714;
    public static final int google_map_name_textView = 2131755715;
}
