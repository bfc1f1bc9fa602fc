/*
 * An empty final class with no members.
 */
package privaza.android.review;

public final class ReviewConstants {
}
