/*
 * Holds one integer constant, kept in a class with no instance state.
 */
package privaza.android.testimonail;

public final class MenuRes {

    /**
     * Constant expression, so code that reads it copies its value in.
     */
    public static final int testimonial_menu = 2131820552;
}
