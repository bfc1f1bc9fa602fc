/*
 * Holds three public compile-time integer constants that other code refers to by name.
 */
package ecommerce.privaza.zepo;

public final class SortResourceIds {
    public static final int call_backlist = 2131623936;
    public static final int sort_option_items = 2131623940;
    public static final int sort_option_items_new = 2131623941;
}
