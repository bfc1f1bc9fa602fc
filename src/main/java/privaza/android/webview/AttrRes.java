package privaza.android.webview;

/**
 * Has no members, and as a final class it cannot be subclassed.
 */
public final class AttrRes {
}
