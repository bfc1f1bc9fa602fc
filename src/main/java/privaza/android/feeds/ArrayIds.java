/*
 * Integer identifiers for two array resources, held as compile-time constants.
 */
package privaza.android.feeds;

public final class ArrayIds {
    public static final int cat_names = 2131623937;
    public static final int sort_option_items = 2131623940;
}
