/*
 * Exposes one fixed integer constant named menu for static reading; the final class cannot be
 * subclassed.
 */
package privaza.android.review;

public final class MenuResources {
    public static final int menu = 2131820546;
}
