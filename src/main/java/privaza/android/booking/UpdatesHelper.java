/*
 * Declares an empty final class with no members, so it has no behaviour beyond its type.
 */
package privaza.android.booking;

public final class UpdatesHelper {
}
