package ecommerce_77.android.app;

import static org.robolectric.Shadows.shadowOf;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.content.Intent;
import android.view.*;
import android.widget.*;
import android.support.v7.widget.RecyclerView;
import ecommerce_77.android.app.activities.ProductDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class TmpTest {
    @Test
    public void home() throws Exception {
        Device.start();
        Device.activate("zepo.json");
        MainMenuTypeThree menu = Device.openHome();
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        Device.waitUntil("the featured products", () -> grid.getAdapter().getItemCount() == 5);
        grid.scrollToPosition(1);
        Device.waitUntil("oxford", () -> ZepoShopTest.shown(grid, "Oxford Shirt") != null);
        grid.getLayoutManager().findViewByPosition(1).performClick();
        Intent opened = shadowOf(menu).getNextStartedActivity();
        ProductDetailsActivity p = Device.launch(ProductDetailsActivity.class, opened);
        for (int i = 0; i < 60; i++) { Device.idle(); Thread.sleep(50); }
        dump(p.getWindow().getDecorView(), "");
        ((View) ZepoShopTest.shown(p.getWindow().getDecorView(), "White").getParent()).performClick();
        Device.idle();
        System.out.println("---- after white");
        dump(p.findViewById(R.id.activity_product_options_LinearLayout), "");
        System.out.println(((TextView) p.findViewById(R.id.txt_price_discounted)).isShown() + " " + ((TextView) p.findViewById(R.id.txt_product_code)).getText());
        ((View) ZepoShopTest.shown(p.getWindow().getDecorView(), "M").getParent()).performClick();
        Device.idle();
        System.out.println("---- after M");
        dump(p.getWindow().getDecorView(), "");
        Device.stop();
    }
    static void dump(View v, String ind) {
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v.isShown()) System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
    }
}
