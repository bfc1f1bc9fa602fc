/*
 * Public final class with no fields or methods beyond its implicit default constructor.
 */
package privaza.android.feeds;

public final class EmptyHolder {
}
