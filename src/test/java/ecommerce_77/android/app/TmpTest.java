package ecommerce_77.android.app;

import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.view.*;
import android.widget.*;

@RunWith(RobolectricTestRunner.class)
public class TmpTest {
    @Test
    public void home() throws Exception {
        Device.start();
        Device.activate("content.json");
        Device.contentLogin("asha@example.com");
        MainMenuTypeThree menu = Device.openHome();
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(3).performClick();
        for (int i = 0; i < 100; i++) { Device.idle(); Thread.sleep(50); }
        dump(menu.getWindow().getDecorView(), "");
        ListView list = (ListView) menu.findViewById(R.id.notification_1_listview);
        System.out.println("ADAPTER " + list + " " + (list == null ? null : list.getAdapter()));
        System.out.println("NEXT " + shadowOf(menu).getNextStartedActivity());
        Device.stop();
    }
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v.isShown()) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
