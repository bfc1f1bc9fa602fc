/*
 * Declares an empty final holder class with no members.
 */
package privaza.android.wall;

public final class WallConstants {
}
