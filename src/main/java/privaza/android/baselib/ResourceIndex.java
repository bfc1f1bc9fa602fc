/*
 * Declares no members; it is a final, empty public class.
 */
package privaza.android.baselib;

final public class ResourceIndex {
}
