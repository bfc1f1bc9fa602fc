package privaza.android.wall;

/**
 * Provides relations hooks to menus files in application
 */
public final class Menus {
    /**
     * Compile-time constants get inlined into callers, so changes need recompiling them.
     */
    public static final int lets_talk = 0x7f110000;
    public static final int wall_menu = 0x7f11000a;
}
