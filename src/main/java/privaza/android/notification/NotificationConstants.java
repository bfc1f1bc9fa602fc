/*
 * Final class that declares no members and holds no constants.
 */
package privaza.android.notification;

public final class NotificationConstants
{
}
