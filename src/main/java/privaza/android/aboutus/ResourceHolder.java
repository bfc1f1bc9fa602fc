/*
 * Empty final class with no fields or methods.
 */
package privaza.android.aboutus;

public final class ResourceHolder {
}
