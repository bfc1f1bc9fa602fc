/*
 * Holds one layout id as a fixed integer literal for this package.
 */
package privaza.android.baselib;

public final class LayoutRes {
    public static final int check_box = 2130903108;
}
