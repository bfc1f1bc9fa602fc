/*
 * Declares an empty final class with no fields or methods.
 */
package ecommerce_77.android.app;

public final class AppHolder {

}
