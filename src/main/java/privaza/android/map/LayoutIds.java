/*
 * Holds the literal layout id of the map list row.
 */
package privaza.android.map;

public final class LayoutIds {
    public static final int google_map_list_item = 2130903163;
}
