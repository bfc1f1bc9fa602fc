/*
 * Declares an empty final class with no members, so it cannot be subclassed.
 */
package privaza.android.testimonail;

public final class TestimonialConstants {
}
