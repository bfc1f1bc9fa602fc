package privaza.android.booking;

/**
 * Resource ids of the reservation menus.
 */
public final class StringId {
	/**
	 * Fixed literals, not R references; the build never checks these values against resources.
	 */
	public static final int reservation_history = 2131820549;
	public static final int reservation_menu = 2131820550;
}
