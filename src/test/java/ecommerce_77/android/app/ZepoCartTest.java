/*
 * Robolectric tests drive the Zepo storefront screens (product, cart, coupon, favourites,
 * addresses, order confirmation, payment, web checkout, bank deposit, thank-you) against
 * Device.server.zepo, whose carts map (keyed by user id), orders array and store products the
 * tests both seed and inspect. Screens hand off to each other by intents: a test takes the next
 * started intent from the current activity's shadow and opens it with Device.launch, and for
 * results passes the finished screen's code and intent back through receiveResult. Screen updates
 * arrive asynchronously, so views are read only after Device.idle or inside a Device.waitUntil
 * condition. A few tests call ProductParser and ZepoDatabaseHelper directly, with no screen
 * involved.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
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

import ecommerce_77.android.app.activities.BankDepositActivity;
import ecommerce_77.android.app.activities.LoginActivity;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.MyAddressesActivity;
import ecommerce_77.android.app.activities.OrderConfirmationActivity;
import ecommerce_77.android.app.activities.PaymentOptionsActivity;
import ecommerce_77.android.app.activities.ProductDetailsActivity;
import ecommerce_77.android.app.activities.ThankYouActivity;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.database.ZepoDatabaseHelper;
import ecommerce.privaza.zepo.parsers.ProductParser;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.tasks.AppState;

@RunWith(RobolectricTestRunner.class)
public class ZepoCartTest {

    /**
     * Runs before each test: Device.start comes first, then Device.activate with zepo.json.
     * tearDown's Device.stop closes what start opened, and the tests read orders from index 0
     * within each test.
     */
    @Before
    public void setUp() throws Exception {
        Device.start();
        Device.activate("zepo.json");
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /** Job 11: the product screen confirms the chosen options and adds that variant; the local stock check and the server's refusal keep one out. */
    @Test
    public void job11AddToCartConfirmsOptionsChecksStockAndRollsBackRefusals() throws Exception {
        // After this login, the server cart the test reads sits under the id "9001".
        Device.zepoUserLoggedIn();
        // The linen variant's stock is set to one before the home screen loads. The first add
        // takes that one, and the second opening of the product finds it already in the cart, so
        // that add is refused by the local check.
        stock("LIN-S", 1);
        MainMenuTypeThree menu = Device.openHome();
        ProductDetailsActivity linen = product(menu, "Linen Shirt");
        // The confirmation dialog lists each option as "name : value" on its own line. The linen
        // shirt has only a size, and S is chosen without a pick.
        assertEquals("Selected options: \nSize : S", addToCart(linen));
        Device.waitUntil("the added variant", () -> "Go to Cart".equals(text(linen.getWindow().getDecorView(), R.id.btn_add_to_cart)));
        assertEquals("Added to your bag", ShadowToast.getTextOfLatestToast());
        // The server cart records the variant code that was chosen, not the product id.
        assertEquals("LIN-S", Device.server.zepo.carts.get("9001").getJSONArray("items").getJSONObject(0).getString("code"));
        // After the add, the same button reads "Go to Cart", and a tap now starts the container
        // screen instead of adding again.
        linen.findViewById(R.id.btn_add_to_cart).performClick();
        Intent cart = shadowOf(linen).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), cart.getComponent().getClassName());
        assertEquals("2", new JSONObject(cart.getStringExtra("feature_details")).getString("container_id"));

        ProductDetailsActivity again = product(menu, "Linen Shirt");
        addToCart(again);
        Device.waitUntil("the stock check", () -> "Requested quantity is not available".equals(ShadowToast.getTextOfLatestToast()));
        // The Oxford shirt has a colour and a size, so both are picked before the add, and the
        // dialog lists them in that order.
        ProductDetailsActivity oxford = product(menu, "Oxford Shirt");
        pick(oxford, "White");
        pick(oxford, "M");
        assertEquals("Selected options: \nColor : White\nSize : M", addToCart(oxford));
        Device.waitUntil("the white shirt added", () -> "Go to Cart".equals(text(oxford.getWindow().getDecorView(), R.id.btn_add_to_cart)));
        pick(oxford, "Blue");
        pick(oxford, "M");
        // The blue M stock drops to zero only after the screen has loaded the product. The local
        // check therefore passes, and the server's refusal is what keeps the line out.
        stock("OX-BLU-M", 0);
        addToCart(oxford);
        Device.waitUntil("the refusal", () -> "Sorry, this product is out of stock".equals(ShadowToast.getTextOfLatestToast()));
        // The cart badge counts lines: LIN-S and OX-WHT-M, with the refused blue shirt rolled
        // back.
        assertEquals("2", text(oxford.getWindow().getDecorView(), R.id.cart_custom_menu_textView));
        JSONArray items = Device.server.zepo.carts.get("9001").getJSONArray("items");
        assertEquals("LIN-S 1, OX-WHT-M 1", items.getJSONObject(0).getString("code") + " " + items.getJSONObject(0).getInt("quantity") + ", "
                + items.getJSONObject(1).getString("code") + " " + items.getJSONObject(1).getInt("quantity"));
        assertEquals(2, items.length());
    }

    /** Job 12: the cart tab lists the server's cart with its summary; quantity edits (one past the stock) and removals reach the server. */
    @Test
    public void job12CartShowsItemsSummaryAndEditsQuantityAndRemoves() throws Exception {
        Device.zepoUserLoggedIn();
        // One shirt plus one kurta totals 1998.00 (see job 13), and two shirts give 3197.00. That
        // puts the shirt at 1199.00 and the kurta at 799.00: 2 × 1199 + 799 = 3197.
        cart("9001", "2001", "OX-BLU-M", 2, "2004", "KURTA", 1);
        MainMenuTypeThree menu = Device.openHome();
        View cart = tab(menu, "Cart");
        Device.waitUntil("the cart's total", () -> "Total: Rs. 3197.00".equals(text(cart, R.id.txtview_total)));
        // The item count adds up quantities, not lines: 2 + 1 = 3.
        assertEquals("3 items", text(cart, R.id.txtview_item_count));
        assertEquals(asList("Oxford Shirt", "Cotton Kurta"), texts(cart, R.id.txtview_product_name));
        // The summary rows sit in the footer row, so texts collects them across all rows.
        assertEquals(asList("Sub Total", "Shipping Charges"), texts(cart, R.id.order_details_item_name_textview));
        assertEquals(asList("Rs. 3197.00", "FREE"), texts(cart, R.id.order_details_item_value_textview));

        // Three shirts: 3 × 1199 + 799 = 4396.00.
        quantity(cart, 0, 3);
        Device.waitUntil("the new total", () -> "Total: Rs. 4396.00".equals(text(cart, R.id.txtview_total)));
        assertEquals("Cart updated", ShadowToast.getTextOfLatestToast());
        assertEquals(3, Device.server.zepo.carts.get("9001").getJSONArray("items").getJSONObject(0).getInt("quantity"));
        // Nine are asked, but the total settles at 6794.00 = 5 × 1199 + 799. The server kept five
        // shirts, the toast reports the failure, and the count becomes 5 + 1 = 6.
        quantity(cart, 0, 9);
        Device.waitUntil("the stock's limit", () -> "Total: Rs. 6794.00".equals(text(cart, R.id.txtview_total)));
        assertEquals("Unable to update cart", ShadowToast.getTextOfLatestToast());
        assertEquals("6 items", text(cart, R.id.txtview_item_count));
        quantity(cart, 0, 2);
        Device.waitUntil("the shirts back to two", () -> "Total: Rs. 3197.00".equals(text(cart, R.id.txtview_total)));

        // Row 1 is the kurta, so after the confirm dialog only the two shirts remain, counted as
        // "2 items".
        row(cart, 1).findViewById(R.id.txt_remove_item).performClick();
        confirm();
        Device.waitUntil("one item left", () -> "2 items".equals(text(cart, R.id.txtview_item_count)));
        // The server cart is updated apart from the screen, so its single line is waited for
        // separately.
        Device.waitUntil("one item left on the stand-in", () -> Device.server.zepo.carts.get("9001").optJSONArray("items").length() == 1);
        row(cart, 0).findViewById(R.id.txt_remove_item).performClick();
        confirm();
        // Removing the last line hides the list and shows the empty layout instead.
        View empty = cart.findViewById(R.id.shopping_cart_page_empty_RelativeLayout);
        Device.waitUntil("the empty cart", () -> empty.isShown());
        Device.waitUntil("the stand-in's empty cart", () -> Device.server.zepo.carts.get("9001").optJSONArray("items").length() == 0);
    }

    /** Job 13: a coupon asks for a login first and is then applied; another is refused, a third applies in part. */
    @Test
    public void job13CouponAfterLoginIsAppliedRefusedOrPartlyApplied() throws Exception {
        // The id the app uses before login. Seeding the same lines under it and under "9001" keeps
        // the cart unchanged across the login.
        String anonymous = Utility.getInstance(Device.app()).getUserID();
        cart(anonymous, "2001", "OX-BLU-M", 1, "2004", "KURTA", 1);
        cart("9001", "2001", "OX-BLU-M", 1, "2004", "KURTA", 1);
        MainMenuTypeThree menu = Device.openHome();
        View cart = tab(menu, "Cart");
        Device.waitUntil("the cart's total", () -> "Total: Rs. 1998.00".equals(text(cart, R.id.txtview_total)));
        // Applying a coupon while logged out starts LoginActivity instead of applying it.
        coupon(cart, "SAVE10");
        Intent request = shadowOf(menu).getNextStartedActivity();
        // The login screen is launched with the menu's own request intent, so its result can be
        // handed back to the menu as the framework would.
        LoginActivity login = Device.launch(LoginActivity.class, request);
        ((TextView) login.findViewById(R.id.editTxt_edit_username)).setText("asha@example.com");
        ((TextView) login.findViewById(R.id.editTxt_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        Device.waitUntil("the login", () -> login.isFinishing());
        // Passing the login result back to the menu resumes the coupon that was waiting.
        shadowOf(menu).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // SAVE10 takes ten percent: 1998.00 × 0.10 = 199.80, which leaves 1798.20.
        Device.waitUntil("the whole discount", () -> "Total: Rs. 1798.20".equals(text(cart, R.id.txtview_total)));
        // With two item rows, position 2 is the coupon footer.
        View footer = row(cart, 2);
        assertEquals("Coupon applied. You saved 199.8", text(footer, R.id.shopping_cart_applied_coupon_code_success_status_tv));
        assertFalse(footer.findViewById(R.id.shopping_cart_applied_coupon_code_failed_status_tv).isShown());
        assertEquals("SAVE10", Device.server.zepo.carts.get("9001").getString("couponCode"));

        // Unticking the applied coupon's checkbox clears SAVE10 before the next codes are tried.
        footer.findViewById(R.id.shopping_cart_applied_coupon_code_chkbox).performClick();
        coupon(cart, "BOGUS");
        Device.waitUntil("the refusal", () -> "Invalid coupon code".equals(ShadowToast.getTextOfLatestToast()));
        // SHIRT100 saves 100 on the shirt alone: 1998.00 − 100 = 1898.00. The kurta is named in
        // the failed-status line, which is now shown.
        coupon(cart, "SHIRT100");
        Device.waitUntil("the partial discount", () -> "Total: Rs. 1898.00".equals(text(cart, R.id.txtview_total)));
        footer = row(cart, 2);
        assertEquals("Coupon applied. You saved 100", text(footer, R.id.shopping_cart_applied_coupon_code_success_status_tv));
        assertEquals("Cotton Kurta", text(footer, R.id.shopping_cart_applied_coupon_code_failed_status_tv));
        assertTrue(footer.findViewById(R.id.shopping_cart_applied_coupon_code_failed_status_tv).isShown());
    }

    /** Job 14: hearts on the home grid fill the favourites tab (a second tap takes one out); favourites move to the cart, the chosen variant with them. */
    @Test
    public void job14WishlistHeartsFillFavouritesWhichMoveToCart() throws Exception {
        Device.zepoUserLoggedIn();
        MainMenuTypeThree menu = Device.openHome();
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        Device.waitUntil("the featured products", () -> grid.getAdapter().getItemCount() > 2);
        // Linen is hearted twice, so the second tap takes it out. The favourites list shows the
        // newest first: Oxford, then the kurta.
        heart(grid, "Cotton Kurta");
        heart(grid, "Linen Shirt");
        heart(grid, "Oxford Shirt");
        heart(grid, "Linen Shirt");
        View profile = tab(menu, "Profile");
        RecyclerView favourites = (RecyclerView) profile.findViewById(R.id.recyclelist_layout_favorite);
        Device.waitUntil("the favourites", () -> favourites.getAdapter().getItemCount() == 2);
        assertEquals(asList("Oxford Shirt", "Cotton Kurta"), names(favourites, R.id.txtView_product_name));

        // The kurta, at position 1, has no options and moves straight to the cart, leaving one
        // favourite. The Oxford shirt then opens the variant dialog.
        favourites.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_add_to_cart).performClick();
        Device.waitUntil("the kurta moved out of the favourites", () -> favourites.getAdapter().getItemCount() == 1);
        favourites.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_add_to_cart).performClick();
        Dialog variants = ShadowDialog.getLatestDialog();
        // Each value label is found by its text, and its parent is clicked, as pick does on the
        // product screen.
        for (String value : new String[] {"White", "M"}) {
            List<View> found = new ArrayList<>();
            find(variants.findViewById(R.id.activity_product_options_LinearLayout), value, found);
            ((View) found.get(0).getParent()).performClick();
        }
        variants.findViewById(R.id.btn_add_edited_item).performClick();
        View empty = profile.findViewById(R.id.profile_page_fav_empty_RelativeLayout);
        Device.waitUntil("no favourites left", () -> empty.isShown());
        // The server cart holds the lines in the order they were moved.
        JSONArray items = Device.server.zepo.carts.get("9001").getJSONArray("items");
        assertEquals("KURTA, OX-WHT-M", items.getJSONObject(0).getString("code") + ", " + items.getJSONObject(1).getString("code"));
    }

    /** Taps the heart of the home grid's product of that name. */
    private static void heart(RecyclerView grid, String name) {
        // Idling lets each tap's update finish before the next heart is tapped.
        grid(grid, name).findViewById(R.id.imageview_wish_icon).performClick();
        Device.idle();
    }

    /** The home grid's item of the product of that name. */
    private static View grid(RecyclerView grid, String name) {
        // Each position is scrolled into view first, because findViewHolderForAdapterPosition
        // returns null for a row that is not laid out.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            grid.scrollToPosition(i);
            Device.idle();
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(text(item, R.id.txt_product_title))) return item;
        }
        throw new AssertionError("no product " + name);
    }

    /**
     * Reads the text with that id from every row in adapter order, scrolling each row in first for
     * the same reason as grid.
     */
    private static List<String> names(RecyclerView list, int id) {
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Device.idle();
            found.add(text(list.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return found;
    }

    /** Edits the quantity of the cart's row at that position in the edit dialog. */
    private static void quantity(View cart, int position, int quantity) {
        row(cart, position).findViewById(R.id.txt_edit_item).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((Spinner) edit.findViewById(R.id.spinner_product_quantity)).setSelection(quantity - 1);
        edit.findViewById(R.id.btn_add_edited_item).performClick();
        Device.idle();
    }

    /** Types a coupon code in the cart's footer and taps apply. */
    private static void coupon(View cart, String code) {
        // The coupon field lives in the last adapter row, the footer, at item count minus one.
        View footer = row(cart, ((RecyclerView) cart.findViewById(R.id.layout_shopping_cart_items)).getAdapter().getItemCount() - 1);
        ((TextView) footer.findViewById(R.id.shopping_apply_coupon_et)).setText(code);
        footer.findViewById(R.id.shopping_apply_coupon_tv).performClick();
        Device.idle();
    }

    /** Job 21: placing the order asks for a login, then an address; the stand-in's validation lists what changed and the cart syncs. */
    @Test
    public void job21PlaceOrderAsksLoginAndAddressThenValidatesAndSyncs() throws Exception {
        String anonymous = Utility.getInstance(Device.app()).getUserID();
        cart(anonymous, "2001", "OX-BLU-M", 2, "2004", "KURTA", 1);
        cart("9001", "2001", "OX-BLU-M", 2, "2004", "KURTA", 1);
        MainMenuTypeThree menu = Device.openHome();
        View cart = tab(menu, "Cart");
        Device.waitUntil("the cart's total", () -> "Total: Rs. 3197.00".equals(text(cart, R.id.txtview_total)));
        // Logged out, place order only starts LoginActivity. The test checks that intent, then
        // logs in through Device instead of through the login screen.
        cart.findViewById(R.id.btn_place_order).performClick();
        Device.idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        Device.zepoUserLoggedIn();
        cart.findViewById(R.id.btn_place_order).performClick();
        Device.idle();
        Intent request = shadowOf(menu).getNextStartedActivity();
        MyAddressesActivity addresses = Device.launch(MyAddressesActivity.class, request);
        ListView list = (ListView) addresses.findViewById(R.id.myaddresses_listview);
        Device.waitUntil("the addresses", () -> list.getAdapter().getCount() == 1);
        // The shirt stock is cut to one after the addresses have loaded and before the confirm.
        // Validation then lowers the shirts from 2 to 1, the total drops from 3197.00 to 1998.00,
        // and the change dialog names the Oxford shirt.
        stock("OX-BLU-M", 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        addresses.findViewById(R.id.my_addresses_confirm_button).performClick();
        Device.waitUntil("the validation", () -> addresses.isFinishing());
        // Confirming the address writes it to the server cart as shippingAddress.
        assertEquals("Pune", Device.server.zepo.carts.get("9001").getJSONObject("shippingAddress").getString("city"));
        shadowOf(menu).receiveResult(request, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        Device.waitUntil("the synced cart", () -> "Total: Rs. 1998.00".equals(text(cart, R.id.txtview_total)));
        Dialog changes = ShadowDialog.getLatestDialog();
        assertEquals("Oxford Shirt", ((TextView) ((ListView) changes.findViewById(R.id.updatecart_listview)).getAdapter()
                .getView(0, null, null).findViewById(R.id.productname_textview)).getText().toString());
        assertEquals(1, Device.server.zepo.carts.get("9001").getJSONArray("items").getJSONObject(0).getInt("quantity"));

        cart.findViewById(R.id.btn_place_order).performClick();
        // With the cart already validated, a third tap leads to the order confirmation. Peek is
        // used so that waiting does not take the intent away.
        Device.waitUntil("the order confirmation", () -> {
            Intent next = shadowOf(menu).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(OrderConfirmationActivity.class.getName());
        });
    }

    /** Job 22: the order confirmation shows the chosen address and the validated summary; it leads on to payment or back to the addresses. */
    @Test
    public void job22OrderConfirmationShowsAddressAndSummary() throws Exception {
        Device.zepoUserLoggedIn();
        cart("9001", "2001", "OX-BLU-M", 1, "2004", "KURTA", 1);
        // The coupon is put on the server cart directly, with no cart screen involved.
        Device.server.zepo.carts.get("9001").put("couponCode", "SAVE10");
        OrderConfirmationActivity confirmation = confirmation();
        View screen = confirmation.getWindow().getDecorView();
        // 1998.00 − 199.80 = 1798.20. Shipping is zero, so the final total is the subtotal less
        // the coupon.
        Device.waitUntil("the summary", () -> "Rs. 1798.20".equals(text(screen, R.id.txt_order_final_total_value)));
        assertEquals(asList("Sub Total", "Shipping Charges", "Coupon Discount"), shown(screen, R.id.order_details_item_name_textview));
        assertEquals(asList("Rs. 1998.00", "Rs. 0.00", "Rs. 199.80"), shown(screen, R.id.order_details_item_value_textview));
        assertEquals(asList("Asha Rao", "12 Main Street", "Pune", "India", "Pincode: 411001", "9876543210"), asList(text(screen, R.id.txtView_Address_line_1),
                text(screen, R.id.txtView_Address_line_2), text(screen, R.id.txtView_Address_line_3), text(screen, R.id.txtView_Address_line_4),
                text(screen, R.id.txtView_Address_line_5), text(screen, R.id.txtView_mobile_number_value)));

        // Each button starts an activity, and getNextStartedActivity takes those intents in the
        // order they were started.
        confirmation.findViewById(R.id.btn_continue_to_payment).performClick();
        Intent payment = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(PaymentOptionsActivity.class.getName(), payment.getComponent().getClassName());
        confirmation.findViewById(R.id.txtView_edit_change_address).performClick();
        assertEquals(MyAddressesActivity.class.getName(), shadowOf(confirmation).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 23: the served payment options; none chosen is refused; COD places the order and thanks, bank deposit and PayPal lead on. */
    @Test
    public void job23PaymentOptionsPlaceTheOrderByMode() throws Exception {
        Device.zepoUserLoggedIn();
        cart("9001", "2001", "OX-BLU-M", 1, "2004", "KURTA", 1);
        OrderConfirmationActivity confirmation = confirmation();
        confirmation.findViewById(R.id.btn_continue_to_payment).performClick();
        Intent request = shadowOf(confirmation).getNextStartedActivity();
        PaymentOptionsActivity payment = payment(request);
        View screen = payment.getWindow().getDecorView();
        ListView options = (ListView) payment.findViewById(R.id.layout_payment_mode_listview);
        assertEquals(asList("Cash on delivery", "Bank deposit", "PayPal"), asList(mode(options, 0), mode(options, 1), mode(options, 2)));
        // With no mode chosen, pay now shows a toast and starts nothing.
        payment.findViewById(R.id.pay_now_button).performClick();
        assertEquals("Please select a payment mode", ShadowToast.getTextOfLatestToast());

        // COD adds a COD charges row: 1998.00 + 30.00 = 2028.00.
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        assertEquals(asList("Sub Total", "Shipping Charges", "COD Charges"), shown(screen, R.id.order_details_item_name_textview));
        assertEquals("Rs. 2028.00", text(screen, R.id.order_final_total_value_textview));
        Intent next = pay(payment);
        assertEquals(ThankYouActivity.class.getName(), next.getComponent().getClassName());
        // Orders are stored in placement order: 0 is COD, 1 is bank deposit and 2 is PayPal.
        JSONObject order = Device.server.zepo.orders.getJSONObject(0);
        assertEquals("COD", order.getString("paymentMode"));
        assertEquals("2028.00", order.getString("total"));
        Device.waitUntil("the emptied cart", () -> Device.server.zepo.carts.get("9001").optJSONArray("items").length() == 0);

        // The COD order emptied the cart, so it is refilled before each later order, and a fresh
        // payment screen is opened with the same request.
        cart("9001", "2004", "KURTA", 2);
        payment = payment(request);
        options = (ListView) payment.findViewById(R.id.layout_payment_mode_listview);
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        next = pay(payment);
        assertEquals(BankDepositActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Demo Bank", new JSONObject(next.getStringExtra("bank_deposit_detail")).getString("Bank Name"));

        cart("9001", "2004", "KURTA", 1);
        payment = payment(request);
        options = (ListView) payment.findViewById(R.id.layout_payment_mode_listview);
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        next = pay(payment);
        JSONObject checkout = new JSONObject(next.getStringExtra("feature_details"));
        assertEquals("1", checkout.getString("container_id"));
        // PayPal leads to the container screen with the gateway redirect page at zepoUrl, and the
        // order waits as "awaiting payment" until a callback arrives.
        assertEquals(Device.server.zepoUrl + "front/payment-gateway-redirect.html", checkout.getJSONObject("elements_json").getString("webview_url"));
        assertEquals("awaiting payment", Device.server.zepo.orders.getJSONObject(2).getString("status"));
    }

    /** Job 24: the PayPal order's checkout page posts the order to the gateway; its redirect to the callback URL thanks, a phone link dials. */
    @Test
    public void job24WebCheckoutReachesTheCallbackUrl() throws Exception {
        Device.zepoUserLoggedIn();
        cart("9001", "2004", "KURTA", 1);
        // Option 2 is PayPal, and this is the only order in the test, so it sits at index 0.
        MainActivityContainer checkout = Device.launch(MainActivityContainer.class, placed(2));
        WebView page = (WebView) checkout.findViewById(R.id.webview_1_webview);
        WebViewClient client = shadowOf(page).getWebViewClient();

        // The gateway's own pages return false, so the web view loads them itself.
        assertFalse(client.shouldOverrideUrlLoading(page, Device.server.zepoUrl + "front/paypal-login"));
        // tel: links are not loaded; they start a dial intent instead.
        client.shouldOverrideUrlLoading(page, "tel:02012345678");
        assertEquals(Intent.ACTION_DIAL, shadowOf(checkout).getNextStartedActivity().getAction());
        JSONObject elements = new JSONObject(checkout.getIntent().getStringExtra("feature_details")).getJSONObject("elements_json");
        // The page's form fields arrive as a JSON string under "param". The redirect location that
        // gateway returns is offered to the client as the web view's next URL, and reaching the
        // success callback opens the thank-you screen and marks the order paid.
        client.shouldOverrideUrlLoading(page, gateway(elements.getString("webview_url"), new JSONObject(elements.getString("param"))));
        Intent thanks = shadowOf(checkout).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
        assertTrue(thanks.getStringExtra("url").contains("/payment_success?orderCode=ZP"));
        assertEquals("paid", Device.server.zepo.orders.getJSONObject(0).getString("status"));
    }

    /** Job 25: a bank deposit order shows the store's bank details under their labels; back stays, confirming thanks. */
    @Test
    public void job25BankDepositShowsTheBankDetails() throws Exception {
        Device.zepoUserLoggedIn();
        cart("9001", "2004", "KURTA", 1);
        // Option 1 is bank deposit, so the placed order opens the bank deposit screen.
        BankDepositActivity deposit = Device.launch(BankDepositActivity.class, placed(1));
        View screen = deposit.getWindow().getDecorView();
        // Labels and values are read as parallel lists of shown views, so each value is found at
        // its label's index.
        List<String> labels = shown(screen, R.id.textview_label);
        List<String> values = shown(screen, R.id.textview_value);
        assertEquals("Demo Bank", values.get(labels.indexOf("Bank Name")));
        assertEquals("001234567890", values.get(labels.indexOf("Account No")));
        assertEquals("DEMO0000123", values.get(labels.indexOf("IFSC Code")));
        // 849.00 is the single kurta's 799.00 plus 50.00.
        assertEquals("849.00", values.get(labels.indexOf("Payable Amount")));
        // Back does not close the screen; only the confirm path finishes it.
        deposit.onBackPressed();
        assertFalse(deposit.isFinishing());

        // The confirm button asks again in a dialog, and its positive button opens the thank-you
        // screen and finishes this one.
        deposit.findViewById(R.id.confirm_button).performClick();
        confirm();
        assertEquals(ThankYouActivity.class.getName(), shadowOf(deposit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(deposit.isFinishing());
    }

    /** Job 26: a failed payment's callback keeps the cart; a paid one thanks with the gateway's message and empties both carts. */
    @Test
    public void job26ThankYouFollowsThePaymentResult() throws Exception {
        Device.zepoUserLoggedIn();
        cart("9001", "2004", "KURTA", 1);
        MainMenuTypeThree menu = Device.openHome();
        View cart = tab(menu, "Cart");
        Device.waitUntil("the cart", () -> "1 items".equals(text(cart, R.id.txtview_item_count)));

        // A failure callback sets the failure title and leaves the local cart list, read through
        // getBookmarks, at its one line.
        ThankYouActivity failure = thanks(Device.server.zepoUrl + "front/payment_failure?orderCode=ZP7&message=Payment+declined");
        assertEquals("Payment Failure", failure.getTitle().toString());
        assertEquals(1, AppState.getInstance(Device.app()).getBookmarks().size());
        // A success callback shows the URL's message parameter, with its plus sign decoded to a
        // space.
        ThankYouActivity success = thanks(Device.server.zepoUrl + "front/payment_success?orderCode=ZP7&message=Payment+received");
        assertEquals("Thank You", success.getTitle().toString());
        assertEquals("Payment received", text(success.getWindow().getDecorView(), R.id.thank_you_order_placed_textview));
        // Both the local list and the server cart empty asynchronously, so they are waited on
        // together.
        Device.waitUntil("the emptied carts", () -> AppState.getInstance(Device.app()).getBookmarks().isEmpty()
                && Device.server.zepo.carts.get("9001").optJSONArray("items").length() == 0);
        assertFalse(success.findViewById(R.id.thank_you_order_trackorder_button).isShown());
        success.findViewById(R.id.ok_button).performClick();
        assertEquals(MainMenuTypeThree.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /** The thank-you screen the checkout page opens on reaching that callback URL, with its message shown. */
    private static ThankYouActivity thanks(String url) {
        // Opened the way the checkout page opens it, with only the callback URL as an extra.
        ThankYouActivity thanks = Device.launch(ThankYouActivity.class, new Intent(Device.app(), ThankYouActivity.class).putExtra("url", url));
        // The message is filled in after launch, so the test waits until it is no longer empty.
        Device.waitUntil("the payment's message", () -> !text(thanks.getWindow().getDecorView(), R.id.thank_you_order_placed_textview).isEmpty());
        return thanks;
    }

    /** The cart summary the app draws from a Zepo cart reply: sub-total, the shipping policy's charge, the coupon's discount. */
    @Test
    public void cartSummaryFollowsTheShippingPolicyAndTheCoupon() throws Exception {
        ProductParser parser = new ProductParser(Device.app());
        // Free shipping by policy with a coupon gives three rows, and the coupon row carries a
        // minus sign.
        Bundle free = parser.buildOrderSummary(Device.app(), new JSONObject("{subTotal: '1998.00', policyBasedFreeShippingStatus: true,"
                + " policyBasedShippingCharge: '0.00', couponDiscountStatus: true, couponDiscountAmount: 199.8}"));
        assertEquals("free_shipping", free.getString("shipping_type"));
        assertEquals("Sub Total +1998.0, Shipping Charges +0.0, Coupon Discount -199.8", rows(free));
        // Without free shipping, the per-order charge of 50.00 is added and there is no coupon
        // row.
        Bundle charged = parser.buildOrderSummary(Device.app(), new JSONObject("{subTotal: '799.00', policyBasedFreeShippingStatus: false,"
                + " policyBasedShippingCharge: '50.00', couponDiscountStatus: false, couponDiscountAmount: 0}"));
        assertEquals("shipping_charge_per_order", charged.getString("shipping_type"));
        assertEquals("Sub Total +799.0, Shipping Charges +50.0", rows(charged));
        // The per-product flag sets the shipping type and shows 0.0 shipping. Without
        // couponDiscountStatus, no coupon row appears.
        Bundle perProduct = parser.buildOrderSummary(Device.app(), new JSONObject("{subTotal: '999.00', policyBasedFreeShippingStatus: true,"
                + " showShippingChargePerProduct: true, policyBasedShippingCharge: '40.00'}"));
        assertEquals("shipping_charge_per_product", perProduct.getString("shipping_type"));
        assertEquals("Sub Total +999.0, Shipping Charges +0.0", rows(perProduct));
        // A reply that carries only messages, with no subtotal, gives no summary at all.
        assertEquals(null, parser.buildOrderSummary(Device.app(), new JSONObject("{messages: ['Cart not found']}")));
    }

    /**
     * Each summary row is a Rating: its comment is the label, isVerified chooses "+" or "-", and
     * its score is the amount. For example, "Coupon Discount -199.8".
     */
    private static String rows(Bundle summary) {
        List<String> rows = new ArrayList<>();
        for (Object row : (ArrayList<?>) summary.getSerializable("order_details_list")) {
            Rating rating = (Rating) row;
            rows.add(rating.getComment() + " " + (rating.isVerified() ? "+" : "-") + rating.getScore());
        }
        return String.join(", ", rows);
    }

    /** The coupon refusals a cart reply carries to the cart screen (reply 35): with or without a reason. */
    @Test
    public void couponRefusalsFromTheCartReply() throws Exception {
        // The reason comes from partialUpdateErrorMessages, a JSON array held in a string. Its
        // first element becomes the message, and couponCode stays null even though the reply
        // carries one.
        assertEquals("status_coupon_fail false null | This coupon needs an order of at least 500.00", coupon("{couponDiscountStatus: false, couponCode: 'SAVE10',"
                + " partialUpdateErrorMessages: '[\"This coupon needs an order of at least 500.00\"]'}"));
        // With no reason given, the message is empty and the status and request flag are
        // unchanged.
        assertEquals("status_coupon_fail false null | ", coupon("{couponDiscountStatus: false}"));
    }

    /**
     * Sends one cart reply through sendCouponMessage to a Messenger whose handler checks that the
     * message code is 35 and keeps each bundle. Idling delivers the message, and the first bundle
     * is flattened to "status flag couponCode | message".
     */
    private static String coupon(String reply) throws Exception {
        List<Bundle> sent = new ArrayList<>();
        Messenger screen = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                assertEquals(35, msg.what);
                sent.add(msg.getData());
            }
        });
        new ProductParser(Device.app()).sendCouponMessage(new JSONObject(reply), Device.app(), screen, true);
        Device.idle();
        Bundle b = sent.get(0);
        assertEquals("tag_details", b.getString("TAG"));
        return b.getString("status") + " " + b.getBoolean("REQUEST_STATUS") + " " + b.getString("couponCode") + " | " + b.getString("message");
    }

    /** The local stock check before an add: a tracked variant takes no more than its stock, counting what is in the cart; an untracked one takes any. */
    @Test
    public void stockCheckCountsTheCartAgainstTheVariantsStock() throws Exception {
        ProductParser parser = new ProductParser(Device.app());
        JSONArray products = Device.server.zepo.store.getJSONArray("products");
        // Products 1 and 3 of the served store are the linen shirt and the kurta.
        Product linen = parser.parseProduct(products.getJSONObject(1), false);
        Product kurta = parser.parseProduct(products.getJSONObject(3), false);
        ZepoDatabaseHelper cart = new ZepoDatabaseHelper(Device.app());
        // Linen variant 1 takes 2, then refuses 1 more, so its stock is 2, with the cart's 2
        // counted. Variant 0 refuses 5 but takes 4, so its stock is 4.
        assertEquals("Added to your bag", cart.addToCart(order(linen, 1), 2));
        assertEquals("Requested quantity is not available", cart.addToCart(order(linen, 1), 1));
        assertEquals("Requested quantity is not available", cart.addToCart(order(linen, 0), 5));
        assertEquals("Added to your bag", cart.addToCart(order(linen, 0), 4));
        // The kurta tracks no stock: 500 and 500 are both taken and merge into one line of 1000.
        assertEquals("Added to your bag", cart.addToCart(order(kurta, 0), 500));
        assertEquals("Added to your bag", cart.addToCart(order(kurta, 0), 500));
        List<String> kept = new ArrayList<>();
        for (Order line : cart.getCartItems()) kept.add(line.getNote() + " x" + line.getStatus() + " variant " + line.getVariantIndex());
        // Lines keep the order of their first add. The note is the variant image's label, and
        // getStatus reads back the quantity.
        assertEquals(asList("3012 x2 variant 1", "3011 x4 variant 0", "2004 x1000 variant 0"), kept);
        cart.close();
    }

    /**
     * The variant position goes in through setQuantity and also picks the image whose label
     * becomes the note. The expected list shows it read back through getVariantIndex.
     */
    private static Order order(Product product, int variant) {
        Order order = new Order();
        order.setProduct(product);
        order.setQuantity(variant);
        order.setNote(product.getImages().get(variant).getLabel());
        return order;
    }

    /** The screen the stand-in's user reaches by paying with the payment option at that position, from the home screen on. */
    private static Intent placed(int option) {
        OrderConfirmationActivity confirmation = confirmation();
        confirmation.findViewById(R.id.btn_continue_to_payment).performClick();
        PaymentOptionsActivity payment = payment(shadowOf(confirmation).getNextStartedActivity());
        ListView options = (ListView) payment.findViewById(R.id.layout_payment_mode_listview);
        // The option's position is passed both as the position and as the id.
        options.performItemClick(options.getAdapter().getView(option, null, options), option, option);
        return pay(payment);
    }

    /** What the checkout page's browser does: posts the form to the gateway and answers where the gateway sends it. */
    private static String gateway(String url, JSONObject form) throws Exception {
        // Builds a form body of key=value pairs joined by "&". Keys come in the JSONObject's
        // iteration order, and values are written as they are.
        StringBuilder body = new StringBuilder();
        for (java.util.Iterator<String> keys = form.keys(); keys.hasNext(); ) {
            String key = keys.next();
            body.append(body.length() == 0 ? "" : "&").append(key).append('=').append(form.getString(key));
        }
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // Redirects are not followed, so the 302 and its Location header, the callback URL, can be
        // read.
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        post.getOutputStream().write(body.toString().getBytes("UTF-8"));
        assertEquals(302, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    /** The payment screen as the order confirmation opens it, with the served options listed. */
    private static PaymentOptionsActivity payment(Intent request) {
        PaymentOptionsActivity payment = Device.launch(PaymentOptionsActivity.class, request);
        ListView options = (ListView) payment.findViewById(R.id.layout_payment_mode_listview);
        // Waits until all three served options are listed before anything is tapped.
        Device.waitUntil("the payment options", () -> options.getAdapter().getCount() == 3);
        return payment;
    }

    private static String mode(ListView options, int position) {
        // Inflates the option row at that position fresh from the adapter and reads its mode name.
        return text(options.getAdapter().getView(position, null, options), R.id.payment_mode_textview);
    }

    /** Taps pay now, confirms the chosen mode and answers the screen the placed order opens. */
    private static Intent pay(PaymentOptionsActivity payment) {
        // Pay now opens a confirm dialog, and the order is placed only after its positive button,
        // so the wait follows confirm.
        payment.findViewById(R.id.pay_now_button).performClick();
        confirm();
        Device.waitUntil("the placed order", () -> shadowOf(payment).peekNextStartedActivity() != null);
        return shadowOf(payment).getNextStartedActivity();
    }

    /** The order confirmation the stand-in's user reaches from the home screen by choosing the saved address at checkout. */
    private static OrderConfirmationActivity confirmation() {
        // Opens the home screen and waits for its banners before opening the addresses screen.
        MainMenuTypeThree menu = Device.openHome();
        android.support.v4.view.ViewPager banners = (android.support.v4.view.ViewPager) menu.findViewById(R.id.pager);
        Device.waitUntil("the home banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        // Opened with a plain intent, with no request from the menu. The confirmed address starts
        // the order confirmation, which is launched from the addresses screen's next intent.
        MyAddressesActivity addresses = Device.launch(MyAddressesActivity.class, new Intent(Device.app(), MyAddressesActivity.class));
        ListView list = (ListView) addresses.findViewById(R.id.myaddresses_listview);
        Device.waitUntil("the addresses", () -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        addresses.findViewById(R.id.my_addresses_confirm_button).performClick();
        Device.waitUntil("the validation", () -> addresses.isFinishing());
        return Device.launch(OrderConfirmationActivity.class, shadowOf(addresses).getNextStartedActivity());
    }

    /** Sets the stand-in's stock of a variant, as other shoppers' orders would. */
    private static void stock(String code, int quantity) throws Exception {
        // Walks every product's options and their sub-options, and writes the quantity as a string
        // wherever the code matches, at either level. Every match is changed.
        JSONArray products = Device.server.zepo.store.getJSONArray("products");
        for (int i = 0; i < products.length(); i++) {
            JSONArray options = products.getJSONObject(i).optJSONArray("productOptions");
            for (int j = 0; options != null && j < options.length(); j++) {
                JSONArray subs = options.getJSONObject(j).optJSONArray("subProductOptions");
                for (int k = 0; subs != null && k < subs.length(); k++) {
                    if (subs.getJSONObject(k).getString("code").equals(code)) subs.getJSONObject(k).put("quantity", String.valueOf(quantity));
                }
                if (options.getJSONObject(j).getString("code").equals(code)) options.getJSONObject(j).put("quantity", String.valueOf(quantity));
            }
        }
    }

    /** Taps the home grid's product of that name and opens the product screen it asks for. */
    private static ProductDetailsActivity product(MainMenuTypeThree menu, String name) {
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        Device.waitUntil("the featured products", () -> grid.getAdapter().getItemCount() > 2);
        grid(grid, name).performClick();
        ProductDetailsActivity screen = Device.launch(ProductDetailsActivity.class, shadowOf(menu).getNextStartedActivity());
        // The button's "Add to Cart" text marks the product as loaded; after an add it reads "Go
        // to Cart".
        Device.waitUntil("the product's add button", () -> "Add to Cart".equals(text(screen.getWindow().getDecorView(), R.id.btn_add_to_cart)));
        return screen;
    }

    /** Taps the product screen's option value of that name. */
    private static void pick(ProductDetailsActivity screen, String value) {
        List<View> found = new ArrayList<>();
        // Option values are labels, so the first shown match is found and its parent row takes the
        // click.
        find(screen.findViewById(R.id.activity_product_options_LinearLayout), value, found);
        ((View) found.get(0).getParent()).performClick();
        Device.idle();
    }

    /**
     * Depth-first walk that collects every shown TextView whose text equals the given text
     * exactly, in tree order. Callers take the first match.
     */
    private static void find(View view, String text, List<View> found) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), text, found);
        }
    }

    /** Taps add to cart and confirms the options the dialog lists, answering them. */
    private static String addToCart(ProductDetailsActivity screen) {
        screen.findViewById(R.id.btn_add_to_cart).performClick();
        Device.idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's message is read before the positive button confirms it and closes it.
        String options = ((TextView) confirm.findViewById(android.R.id.message)).getText().toString();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        return options;
    }

    /** Taps the positive button of the dialog shown last. */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE)).performClick();
        Device.idle();
    }

    /** Leaves these items in the stand-in's cart of that user: product id, variant code and quantity, by threes. */
    private static void cart(String user, Object... items) throws Exception {
        JSONArray lines = new JSONArray();
        // Items come in threes; a length that is not a multiple of three runs past the array's
        // end.
        for (int i = 0; i < items.length; i += 3) {
            lines.put(new JSONObject().put("productId", items[i]).put("code", items[i + 1]).put("quantity", items[i + 2]));
        }
        // An existing cart object is kept, so fields set earlier (coupon, address) survive and
        // only the items are replaced. A new one starts with a cart id, a result code and no
        // coupon.
        JSONObject cart = Device.server.zepo.carts.getOrDefault(user, new JSONObject().put("cartId", "1").put("resultCode", "RC1").put("couponCode", ""));
        Device.server.zepo.carts.put(user, cart.put("items", lines));
    }

    /** Clicks the tab with that title and answers the tab's page. */
    private static View tab(MainMenuTypeThree menu, String title) {
        // The tab views sit under the first child of sliding_tabs. A tab's index is matched to the
        // fragment whose page_position argument equals it, and null entries in the fragment list
        // are skipped.
        ViewGroup strip = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.sliding_tabs)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (title.equals(((TextView) strip.getChildAt(i).findViewById(R.id.tab_title)).getText().toString())) {
                strip.getChildAt(i).performClick();
                Device.idle();
                for (Fragment page : menu.getSupportFragmentManager().getFragments()) {
                    if (page != null && page.getArguments().getInt("page_position") == i) return page.getView();
                }
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * Scrolls the cart list to the position and idles so the row is bound before its holder is
     * looked up.
     */
    private static View row(View cart, int position) {
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.layout_shopping_cart_items);
        list.scrollToPosition(position);
        Device.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns null when no view has that id, so the checks put the literal first and a missing
     * view simply fails the comparison.
     */
    private static String text(View root, int id) {
        View view = root.findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The texts of the shown views with that id under that view. */
    private static List<String> shown(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /** The texts of the shown views with that id in the cart list's rows, the footer's included. */
    private static List<String> texts(View cart, int id) {
        // Walks every adapter row, the footer included, scrolling each one in and collecting the
        // shown matches in order.
        RecyclerView list = (RecyclerView) cart.findViewById(R.id.layout_shopping_cart_items);
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) collect(row(cart, i), id, found);
        return found;
    }

    /**
     * Depth-first walk that adds the text of each shown view with that id; a matching view that is
     * not a TextView throws a cast error.
     */
    private static void collect(View view, int id, List<String> found) {
        if (view.getId() == id && view.isShown()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /**
     * Returns a fixed-size list. It compares equal to any list holding the same strings in the
     * same order, which is all the assertions need.
     */
    private static List<String> asList(String... values) {
        return java.util.Arrays.asList(values);
    }
}
