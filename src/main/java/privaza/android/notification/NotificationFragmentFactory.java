/*
 * Maps a type code to a new fragment: "10" gives a NotificationFragment, and any other code gives
 * null.
 */
package privaza.android.notification;

import android.support.v4.app.Fragment;

public class NotificationFragmentFactory extends Fragment{
    final String  type="10";             //    10- Notification List
    public NotificationFragmentFactory()
    { }

    public Fragment createFragment(String type)
    {
        Fragment frag = null;
        // A null type throws from the string switch.
        switch (type)
        {
            case "10":
                frag = new NotificationFragment();
                break;
        }
        return frag;
    }
}
