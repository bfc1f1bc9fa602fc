package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZepoCartTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
        Device.activate("zepo.json");
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /** Job 12: the cart tab lists the server's cart with its summary; quantity edits and removals reach the server. */
    @Test
    public void job12CartShowsItemsSummaryAndEditsQuantityAndRemoves() throws Exception {
        Device.zepoUserLoggedIn();
        cart("9001", "2001", "OX-BLU-M", 2, "2004", "KURTA", 1);
        MainMenuTypeThree menu = Device.openHome();
        View cart = tab(menu, "Cart");
        Device.waitUntil("the cart's total", () -> "Total: Rs. 3197.00".equals(text(cart, R.id.txtview_total)));
        assertEquals("3 items", text(cart, R.id.txtview_item_count));
        assertEquals(asList("Oxford Shirt", "Cotton Kurta"), texts(cart, R.id.txtview_product_name));
        assertEquals(asList("Sub Total", "Shipping Charges"), texts(cart, R.id.order_details_item_name_textview));
        assertEquals(asList("Rs. 3197.00", "FREE"), texts(cart, R.id.order_details_item_value_textview));

        row(cart, 0).findViewById(R.id.txt_edit_item).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((Spinner) edit.findViewById(R.id.spinner_product_quantity)).setSelection(2);
        edit.findViewById(R.id.btn_add_edited_item).performClick();
        Device.waitUntil("the new total", () -> "Total: Rs. 4396.00".equals(text(cart, R.id.txtview_total)));
        assertEquals("Cart updated", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Device.server.zepo.carts.get("9001").getJSONArray("items").getJSONObject(0).getInt("quantity"));

        row(cart, 1).findViewById(R.id.txt_remove_item).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        Device.waitUntil("one item left", () -> "3 items".equals(text(cart, R.id.txtview_item_count)));
        assertEquals(1, Device.server.zepo.carts.get("9001").getJSONArray("items").length());
        row(cart, 0).findViewById(R.id.txt_remove_item).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(-1).performClick();
        View empty = cart.findViewById(R.id.shopping_cart_page_empty_RelativeLayout);
        Device.waitUntil("the empty cart", () -> empty.isShown());
        assertEquals(0, Device.server.zepo.carts.get("9001").getJSONArray("items").length());
    }

    /** Leaves a cart on the stand-in for that user: product id, variant code and quantity, by threes. */
    private static void cart(String user, Object... items) throws Exception {
        JSONArray lines = new JSONArray();
        for (int i = 0; i < items.length; i += 3) {
            lines.put(new JSONObject().put("productId", items[i]).put("code", items[i + 1]).put("quantity", items[i + 2]));
        }
        Device.server.zepo.carts.put(user, new JSONObject().put("cartId", "1").put("resultCode", "RC1").put("couponCode", "").put("items", lines));
    }

    /** Clicks the tab with that title and answers the tab's page. */
    private static View tab(MainMenuTypeThree menu, String title) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.sliding_tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (title.equals(((TextView) strip.getChildAt(i).findViewById(R.id.tab_title)).getText().toString())) {
                strip.getChildAt(i).performClick();
                Device.idle();
                android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) menu.findViewById(R.id.mainViewpager);
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + title);
    }

    private static View row(View cart, int position) {
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.layout_shopping_cart_items);
        list.scrollToPosition(position);
        Device.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The texts of the shown views with that id in the cart list's rows, the footer's included. */
    private static List<String> texts(View cart, int id) {
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.layout_shopping_cart_items);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) collect(row(cart, i), id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view.isShown()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static List<String> asList(String... values) {
        return java.util.Arrays.asList(values);
    }
}
