/*
 * A final class with no members; it holds no state or behaviour.
 */
package privaza.android.gallery;

public final class GalleryPlaceholder {
}
