/*
 * Robolectric tests that drive the shop app's account screens against the fake store held by
 * Device: login, register, guest checkout, logout, delivery addresses, orders, profile, contact,
 * info pages, share and rate. Each test first seeds data: carts and the store's users and
 * addresses on Device.server.zepo, or saved preferences, or a signed-in user through
 * zepoUserLoggedIn. It then clicks through real activities and checks the result in toasts, field
 * errors, started intents, the fake server's JSON and SharedPreferences. Screens are chained by
 * reading the intent the last click started and launching that screen with it, so clicks and next
 * calls must stay in step. Most waits go through Device.waitUntil, because the app answers
 * asynchronously.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ecommerce_77.android.app.activities.CashbackActivity;
import ecommerce_77.android.app.activities.ContactUsActivity;
import ecommerce_77.android.app.activities.EditAddressActivity;
import ecommerce_77.android.app.activities.EditProfileActivity;
import ecommerce_77.android.app.activities.ExchangeOrderActivity;
import ecommerce_77.android.app.activities.FAQActivity;
import ecommerce_77.android.app.activities.GuestLoginActivity;
import ecommerce_77.android.app.activities.LoginActivity;
import ecommerce_77.android.app.activities.LoginRegisterActivity;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.MyAddressesActivity;
import ecommerce_77.android.app.activities.MyOrdersActivity;
import ecommerce_77.android.app.activities.MyOrdersDetailsActivity;
import ecommerce_77.android.app.activities.OrderConfirmationActivity;
import ecommerce_77.android.app.activities.ReturnOrderActivity;
import ecommerce_77.android.app.activities.ReviewActivity;
import ecommerce_77.android.app.activities.SettingsActivity;
import privaza.android.baselib.model.ProductInfo;

/**
 * The Robolectric runner runs these tests on the JVM against shadowed Android classes, which is
 * why shadowOf can inspect toasts, dialogs, started intents and permissions.
 */
@RunWith(RobolectricTestRunner.class)
public class ZepoAccountTest {

    /**
     * The home screen whose views the tests look up. JUnit creates a new instance for each test,
     * so this is null until openMore or a test calls Device.openHome.
     */
    private MainMenuTypeThree menu;

    /**
     * Device.start must run before activate, which loads the app profile named zepo.json that
     * every test here relies on.
     */
    @Before
    public void setUp() throws Exception {
        Device.start();
        Device.activate("zepo.json");
    }

    /**
     * JUnit runs this even when a test fails, so the start made in setUp is always paired with a
     * stop.
     */
    @After
    public void tearDown() {
        Device.stop();
    }

    /** Opens the More tab of the shop menu. */
    private void openMore() {
        // The pager's pages are zero-based, so item 4 is the fifth page, which is the More tab.
        // The idle call lets the page's posted work run before any lookup.
        menu = Device.openHome();
        ((ViewPager) menu.findViewById(R.id.mainViewpager)).setCurrentItem(4);
        Device.idle();
    }

    /** Follows the screen the last click started. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // The shadow hands out started intents one at a time, oldest first, and each call consumes
        // one. A click that started nothing gives null here, and the next line then fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Comparing class names first makes a wrong screen fail with a clear message instead of
        // launching the wrong activity.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Launching with the very intent the app started keeps the extras the app put on it.
        return Device.launch(screen, intent);
    }

    /**
     * Before any toast the latest text is null, and String.valueOf turns it into "null". The
     * equals checks inside waitUntil lambdas then just keep waiting instead of throwing.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Job 15: log in from the More tab; bad input is refused, the server's refusal shown, the guest cart merged. */
    @Test
    public void job15LogInMergesTheAnonymousCart() throws Exception {
        // Seeds a guest cart under the anonymous id "anon1" holding two units of product 2004, so
        // the merge after login can be seen in the quantity.
        Device.server.zepo.carts.put("anon1", new JSONObject("{cartId:'7',resultCode:'RC7',couponCode:'',items:[{productId:'2004',code:'KURTA',productOptionId:'',quantity:2}]}"));
        // Pairs the anonymous id with result code RC7 to match the seeded cart. commit writes
        // synchronously, so the values are stored before the home screen opens.
        Device.app().getSharedPreferences("zepo_user_details", 0).edit().putString("ANONYMOUS_USER_ID", "anon1").putString("RESULTCODE", "RC7").commit();
        openMore();
        TextView row = (TextView) menu.findViewById(R.id.txtview_logout);
        // The row reads "Login" only once the app has settled into the signed-out state, so
        // clicking earlier could take the logout path.
        Device.waitUntil("the login row", () -> "Login".equals(row.getText().toString()));
        menu.findViewById(R.id.layout_logout).performClick();
        LoginActivity login = next(menu, LoginActivity.class);
        EditText email = (EditText) login.findViewById(R.id.editTxt_edit_username);
        EditText password = (EditText) login.findViewById(R.id.editTxt_password);
        TextInputLayout emailLayout = (TextInputLayout) login.findViewById(R.id.login_username_TextInputLayout);
        // "asha@example" has no dot in its domain. The assertion follows the click without any
        // wait, so this check runs on the click itself.
        email.setText("asha@example");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.please_enter_valid_email), String.valueOf(emailLayout.getError()));

        email.setText("asha@example.com");
        password.setText("wrong1");
        login.findViewById(R.id.btn_login).performClick();
        // The refusal text comes back from the fake server, so the test waits for the toast
        // instead of asserting at once.
        Device.waitUntil("the refusal", () -> toast().equals("Invalid email or password"));

        password.setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        // A finishing login screen is the sign that the sign-in succeeded.
        Device.waitUntil("the login", () -> login.isFinishing());
        // The merge is seen on the server side: the cart under "anon1" disappears once it has been
        // folded into the user's cart.
        Device.waitUntil("the merged cart", () -> !Device.server.zepo.carts.containsKey("anon1"));
        // Key 9001 is the signed-in user's key, the same one the address tests use. The quantity
        // of 2 shows the guest cart's line was carried over.
        assertEquals(2, Device.server.zepo.carts.get("9001").getJSONArray("items").getJSONObject(0).getInt("quantity"));
    }

    /** The login screen as the More tab's login row opens it. */
    private static LoginActivity login() {
        // Sets is_guest_login to false, as the More tab does, unlike the cart's launch in job 17,
        // which sets no extra.
        return Device.launch(LoginActivity.class, new Intent(Device.app(), LoginActivity.class).putExtra("is_guest_login", false));
    }

    /** Types into the i-th field of a form the app built from its JSON. */
    private static void type(ViewGroup form, int i, String text) {
        ((EditText) form.getChildAt(i).findViewById(R.id.ui_Material_EditText_EditText)).setText(text);
    }

    /** Fills the register form the app built and submits it. */
    private static void submitRegister(LoginRegisterActivity register, ViewGroup form, String email, String password, String confirm) {
        // The built form's children are email, password and confirm password, in that order. Field
        // indexes 0 to 2 rely on it.
        type(form, 0, email);
        type(form, 1, password);
        type(form, 2, confirm);
        // Submits with whatever the three fields now hold. Earlier errors are not cleared here.
        register.findViewById(R.id.btn_register).performClick();
    }

    /** The error a built form shows at its i-th field. */
    private static String fieldError(ViewGroup form, int i) {
        // Like toast, String.valueOf turns a missing error into the text "null", so a comparison
        // fails instead of throwing.
        return String.valueOf(((TextInputLayout) form.getChildAt(i).findViewById(R.id.ui_Material_EditText_TextInputLayout)).getError());
    }

    /** Job 16: register from the login screen with the form the app builds; unmatched passwords are refused. */
    @Test
    public void job16RegisterCreatesTheAccount() throws Exception {
        LoginActivity login = login();
        login.findViewById(R.id.btnRegister_ActivityLogin).performClick();
        Intent opened = shadowOf(login).getNextStartedActivityForResult().intent;
        LoginRegisterActivity register = Device.launch(LoginRegisterActivity.class, opened);
        ViewGroup form = (ViewGroup) register.findViewById(R.id.layout_register_details);
        // The form is built from JSON after launch, so the test waits until all three fields exist
        // before typing.
        Device.waitUntil("the register form", () -> form.getChildCount() == 3);
        // "ravi124" differs from "ravi123" in its last character, so the mismatch error lands on
        // the third field, index 2.
        submitRegister(register, form, "ravi@example.com", "ravi123", "ravi124");
        assertEquals(register.getString(R.string.unmatch_password_msg), fieldError(form, 2));

        submitRegister(register, form, "ravi@example.com", "ravi123", "ravi123");
        Device.waitUntil("the registration", () -> register.isFinishing());
        assertEquals("Registration successful", toast());
        // The new user is the second entry, index 1, so the fake store already held one user. Its
        // password is stored as typed.
        assertEquals("ravi123", Device.server.zepo.store.getJSONArray("users").getJSONObject(1).getString("password"));
        // Delivers the register screen's result to the login screen's result handler. With
        // RESULT_OK, the login screen finishes as well.
        shadowOf(login).receiveResult(opened, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertTrue(login.isFinishing());
    }

    /** Job 17: check out as a guest from the login screen the cart opens; a malformed email is refused. */
    @Test
    public void job17GuestLoginSignsInTheGuest() throws Exception {
        // Launched without extras, as the cart opens it, which is the case that shows the guest
        // checkout button.
        LoginActivity login = Device.launch(LoginActivity.class, new Intent(Device.app(), LoginActivity.class));
        login.findViewById(R.id.checkoutAsGuestButton).performClick();
        Intent opened = shadowOf(login).getNextStartedActivityForResult().intent;
        GuestLoginActivity guest = Device.launch(GuestLoginActivity.class, opened);
        ViewGroup form = (ViewGroup) guest.findViewById(R.id.layout_register_details);
        // The guest form built from JSON has a single field: the email.
        Device.waitUntil("the guest form", () -> form.getChildCount() == 1);
        type(form, 0, "guest@example");
        guest.findViewById(R.id.btn_proceed).performClick();
        assertEquals(guest.getString(R.string.please_enter_valid_email), fieldError(form, 0));

        type(form, 0, "guest@example.com");
        guest.findViewById(R.id.btn_proceed).performClick();
        Device.waitUntil("the guest login", () -> guest.isFinishing());
        JSONObject user = Device.server.zepo.store.getJSONArray("users").getJSONObject(1);
        // The guest is added as the second user, with the typed email and userType 1.
        assertEquals("guest@example.com 1", user.getString("email") + " " + user.getString("userType"));
        // The id saved under ID in zepo_user_details must match the id the server gave the guest.
        // The default "" makes a missing value fail.
        assertEquals(user.getString("id"), Device.app().getSharedPreferences("zepo_user_details", 0).getString("ID", ""));
        shadowOf(login).receiveResult(opened, Activity.RESULT_OK, shadowOf(guest).getResultIntent());
        // After the guest's result arrives, the login screen passes on a result whose "login"
        // extra is 10. The default 0 makes a missing extra fail.
        assertEquals(10, shadowOf(login).getResultIntent().getIntExtra("login", 0));
    }

    /** Job 18: log out from the More tab: the user and the app's saved data are gone, the app-code screen opens. */
    @Test
    public void job18LogOutOpensTheAppCodeScreen() {
        // Device.zepoUserLoggedIn seeds the signed-in state that the later lookups under key 9001
        // depend on.
        Device.zepoUserLoggedIn();
        openMore();
        TextView row = (TextView) menu.findViewById(R.id.txtview_logout);
        // The row text switches to "Logout" only once the signed-in state is loaded.
        Device.waitUntil("the logout row", () -> "Logout".equals(row.getText().toString()));
        menu.findViewById(R.id.layout_logout).performClick();
        // The click asks for confirmation first: the latest alert dialog carries the logout
        // message.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(menu.getString(R.string.dialog_logout_message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirmation posted, so the started intent and the cleared preferences
        // can be checked.
        Device.idle();
        // Logging out starts ReviewActivity, the app-code screen, and finishes the home screen.
        assertEquals(ReviewActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isFinishing());
        assertFalse(Device.app().getSharedPreferences("zepo_user_details", 0).contains("ID"));
        // The review client details stored in the package-named preferences are removed along with
        // the user's ID.
        assertFalse(Device.app().getSharedPreferences(Device.app().getPackageName(), 0).contains(menu.getString(R.string.review_client_details)));
    }

    /** Job 19: choose a delivery address at checkout; continuing without a choice is refused, the choice goes to the cart. */
    @Test
    public void job19MyAddressesChoosesTheDeliveryAddress() throws Exception {
        Device.zepoUserLoggedIn();
        // Gives the user a cart, since the chosen address is written onto it.
        Device.server.zepo.carts.put("9001", new JSONObject("{cartId:'8',resultCode:'RC8',couponCode:'',items:[{productId:'2004',code:'KURTA',productOptionId:'',quantity:1}]}"));
        // Appends a second address after the one already stored, so the list shows two rows.
        Device.server.zepo.store.getJSONObject("addresses").getJSONArray("9001")
                .put(new JSONObject("{id:'2',name:'Asha Office',address:'4 Mill Road',city:'Mumbai',state:'Maharashtra',zip:'400001',phone:'9876543211',country:'India'}"));
        MyAddressesActivity addresses = Device.launch(MyAddressesActivity.class, new Intent(Device.app(), MyAddressesActivity.class));
        ListView list = (ListView) addresses.findViewById(R.id.myaddresses_listview);
        // A ListView has children only after layout, so the test waits for both rows before
        // reading them.
        Device.waitUntil("the addresses", () -> list.getChildCount() == 2);
        assertEquals("Asha Rao", ((TextView) list.getChildAt(0).findViewById(R.id.myaddresses_item_row_name)).getText().toString());
        // The city row shows the city and zip joined as "city - zip".
        assertEquals("Mumbai - 400001", ((TextView) list.getChildAt(1).findViewById(R.id.myaddresses_item_row_city)).getText().toString());
        // With no row chosen, confirming only shows the toast and the screen stays open.
        addresses.findViewById(R.id.my_addresses_confirm_button).performClick();
        assertEquals("Please add address for delivery.", toast());

        // performItemClick takes the row view, its position (1, the second row) and its id (0
        // here), and goes through the list's item-click listener.
        list.performItemClick(list.getChildAt(1), 1, 0);
        addresses.findViewById(R.id.my_addresses_confirm_button).performClick();
        Device.waitUntil("the order confirmation", () -> addresses.isFinishing());
        // The chosen address is stored as the cart's shippingAddress on the server.
        assertEquals("4 Mill Road", Device.server.zepo.carts.get("9001").getJSONObject("shippingAddress").getString("address"));
        assertEquals(OrderConfirmationActivity.class.getName(), shadowOf(addresses).getNextStartedActivity().getComponent().getClassName());
    }

    /** A tap on the country picker, which loads the countries. */
    private static void touchCountries(EditAddressActivity edit) {
        // The touch is sent as a raw ACTION_UP event (down time 0, event time 0, at x 0, y 0, no
        // meta state), because the picker loads its countries on a touch.
        edit.findViewById(R.id.editaddressactivity_country_spinner).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Picks an entry of a spinner the way a tap on it does, once the app has loaded its entries. */
    private static void pick(Activity screen, int spinnerId, String entry) {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        // A count of 1 is taken to mean only a placeholder is there, so the loop waits until real
        // entries are loaded.
        Device.waitUntil(entry, () -> spinner.getCount() > 1);
        // The loop does not stop at the first match, so the last equal entry wins. If no entry
        // matches, nothing is selected, and a later check fails instead.
        for (int i = 0; i < spinner.getCount(); i++) {
            // Passing false selects without animation. The selection listener still runs, and it
            // loads the next picker.
            if (spinner.getItemAtPosition(i).equals(entry)) spinner.setSelection(i, false);
        }
        // Runs the listener's posted work, so the dependent picker can start loading.
        Device.idle();
    }

    /** Job 20: add an address with the country, state and city pickers; a bad mobile number and an unserved pincode are caught. */
    @Test
    public void job20AddAddressWithThePickers() throws Exception {
        Device.zepoUserLoggedIn();
        MyAddressesActivity addresses = Device.launch(MyAddressesActivity.class, new Intent(Device.app(), MyAddressesActivity.class));
        addresses.findViewById(R.id.my_addresses_add_address_view).performClick();
        EditAddressActivity edit = next(addresses, EditAddressActivity.class);
        ((EditText) edit.findViewById(R.id.editaddressactivity_name_edittext)).setText("Ravi Kumar");
        ((EditText) edit.findViewById(R.id.editaddressactivity_mobile_edittext)).setText("98765");
        ((EditText) edit.findViewById(R.id.editaddressactivity_addresses_edittext)).setText("7 Hill Road");
        // "98765" has only five digits, so the mobile check refuses it before any picker is used.
        edit.findViewById(R.id.editaddressactivity_submit_button).performClick();
        assertEquals(edit.getString(R.string.please_enter_valid_mobile), toast());

        ((EditText) edit.findViewById(R.id.editaddressactivity_mobile_edittext)).setText("9876500000");
        // The country list loads only after the touch, and pick waits for each list in turn:
        // country, then state, then city.
        touchCountries(edit);
        pick(edit, R.id.editaddressactivity_country_spinner, "India");
        pick(edit, R.id.editaddressactivity_state_spinner, "Karnataka");
        pick(edit, R.id.editaddressactivity_city_spinner, "Bengaluru");
        EditText pincode = (EditText) edit.findViewById(R.id.editaddressactivity_pincode_edittext);
        pincode.setText("560099");
        edit.findViewById(R.id.editaddressactivity_verify_button).performClick();
        // 560099 is not a served pincode, so the verify answer is the not-valid toast.
        Device.waitUntil("the pincode check", () -> toast().equals(edit.getString(R.string.pincode_not_valid)));
        pincode.setText("560001");
        edit.findViewById(R.id.editaddressactivity_verify_button).performClick();
        // Verifying shows a dialog while the check runs. It closing is the sign that the answer
        // arrived.
        Device.waitUntil("the served pincode", () -> !ShadowDialog.getLatestDialog().isShowing());
        // Two toasts in all, the mobile refusal and the pincode refusal, so a served pincode adds
        // none.
        assertEquals(2, ShadowToast.shownToastCount());

        edit.findViewById(R.id.editaddressactivity_submit_button).performClick();
        // A finishing form means the save went through.
        Device.waitUntil("the saved address", () -> edit.isFinishing());
        assertEquals(edit.getString(R.string.success_add_address), toast());
        // The saved address is the second under 9001, after the one already stored.
        JSONObject saved = Device.server.zepo.store.getJSONObject("addresses").getJSONArray("9001").getJSONObject(1);
        assertEquals("Ravi Kumar, 7 Hill Road, Bengaluru, Karnataka 560001, India, 9876500000", saved.getString("name") + ", " + saved.getString("address")
                + ", " + saved.getString("city") + ", " + saved.getString("state") + " " + saved.getString("zip") + ", " + saved.getString("country") + ", " + saved.getString("phone"));
    }

    /** Job 27: my orders from the More tab: the order rows, their details, returns and exchanges. */
    @Test
    public void job27MyOrdersOpensDetailsReturnsAndExchanges() {
        openMore();
        menu.findViewById(R.id.layout_manage_orders).performClick();
        MyOrdersActivity orders = next(menu, MyOrdersActivity.class);
        ViewGroup ordersLayout = (ViewGroup) orders.findViewById(R.id.layout_orders);
        // The fake store returns two orders, each shown as one child of the orders layout.
        assertEquals(2, ordersLayout.getChildCount());
        // Switching to returns shows the returns layout and hides the orders layout. Both are
        // checked.
        orders.findViewById(R.id.txtView_my_returns).performClick();
        assertTrue(orders.findViewById(R.id.layout_returns).isShown());
        assertFalse(ordersLayout.isShown());
        ((ViewGroup) orders.findViewById(R.id.layout_returns)).getChildAt(0).findViewById(R.id.imgView_order_return_image).performClick();
        // Each next call consumes the intent the preceding click started, so clicks and next calls
        // must stay paired.
        next(orders, ReturnOrderActivity.class);
        // Switches back so the orders rows are shown again before their exchange button is
        // clicked.
        orders.findViewById(R.id.txtView_my_orders).performClick();
        ordersLayout.getChildAt(0).findViewById(R.id.txtView_exchange_option).performClick();
        next(orders, ExchangeOrderActivity.class);
        ordersLayout.getChildAt(0).findViewById(R.id.imgView_order_image).performClick();
        MyOrdersDetailsActivity details = next(orders, MyOrdersDetailsActivity.class);
        details.findViewById(R.id.txtView_return_option).performClick();
        // The return option is also offered from an order's details screen.
        next(details, ReturnOrderActivity.class);
    }

    /** Job 28: the profile tab's account buttons open my orders, cashback, addresses and settings. */
    @Test
    public void job28ProfilePageOpensTheAccountScreens() {
        menu = Device.openHome();
        ((ViewPager) menu.findViewById(R.id.mainViewpager)).setCurrentItem(3);
        Device.idle();
        // Opens My Account first. The four account rows below are then clicked, each followed by
        // next on the screen it started.
        menu.findViewById(R.id.txtView_My_Account).performClick();
        menu.findViewById(R.id.layout_my_orders).performClick();
        next(menu, MyOrdersActivity.class);
        menu.findViewById(R.id.layout_my_cashback).performClick();
        next(menu, CashbackActivity.class);
        menu.findViewById(R.id.layout_my_addresses).performClick();
        next(menu, MyAddressesActivity.class);
        menu.findViewById(R.id.layout_my_settings).performClick();
        next(menu, SettingsActivity.class);
    }

    /** Job 29: contact us shows the store's address lines and calls its number. */
    @Test
    public void job29ContactUsShowsTheStoreAndCallsIt() {
        openMore();
        // Contact us reads the store's details, which the app saves under SHOP_RESPONSE in the
        // package-named preferences, so the test waits for them before clicking.
        Device.waitUntil("the store's details", () -> Device.app().getSharedPreferences(Device.app().getPackageName(), 0).contains("SHOP_RESPONSE"));
        menu.findViewById(R.id.layout_contact_us).performClick();
        ContactUsActivity contact = next(menu, ContactUsActivity.class);
        // Advances the paused main looper's clock by three seconds, so tasks posted with a delay
        // up to then run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView address = (TextView) contact.findViewById(R.id.txtView_reach_us_at_address);
        Device.waitUntil("the address", () -> address.getText().length() > 0);
        // The address lines are the store's name, street and email, joined by newlines.
        assertEquals("Plobal Demo Store\n12 Main Street, Pune 411001\nhello@example.com", address.getText().toString());
        assertEquals("02012345678", ((TextView) contact.findViewById(R.id.txtView_contact_number)).getText().toString());
        // With CALL_PHONE granted, tapping the number starts the call directly.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        contact.findViewById(R.id.layout_contact_number).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        // Action and number are joined into one string, so a single assertion checks both.
        assertEquals(Intent.ACTION_CALL + " tel:02012345678", call.getAction() + " " + call.getData());
    }

    /** Job 30: the More tab lists the store's enabled pages; a page opens with its text. */
    @Test
    public void job30InfoPagesListAndOpenThePolicies() {
        openMore();
        ViewGroup pages = (ViewGroup) menu.findViewById(R.id.more_LinearLayout);
        // Only the store's enabled pages are listed. Two are expected: About us, then Returns.
        Device.waitUntil("the policies", () -> pages.getChildCount() == 2);
        TextView returns = (TextView) pages.getChildAt(1).findViewById(R.id.more_list_item_TextView);
        assertEquals("About us", ((TextView) pages.getChildAt(0).findViewById(R.id.more_list_item_TextView)).getText().toString());
        assertEquals("Returns", returns.getText().toString());
        pages.getChildAt(1).performClick();
        MainActivityContainer page = next(menu, MainActivityContainer.class);
        WebView body = (WebView) page.findViewById(R.id.more_page_webview);
        // The shadow records loadDataWithBaseURL calls, and the value stays null until the page
        // body is loaded.
        Device.waitUntil("the page", () -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Returns within 30 days."));
    }

    /** Job 31: the More tab's FAQ row opens the FAQ screen. */
    @Test
    public void job31FaqOpensFromTheMoreTab() {
        openMore();
        menu.findViewById(R.id.layout_faq).performClick();
        FAQActivity faq = next(menu, FAQActivity.class);
        // Only checks that the FAQ screen came up with its toolbar.
        assertTrue(faq.findViewById(R.id.toolbar).isShown());
    }

    /** Job 32: settings from the profile tab, and edit profile from settings. */
    @Test
    public void job32SettingsOpensEditProfile() {
        menu = Device.openHome();
        ((ViewPager) menu.findViewById(R.id.mainViewpager)).setCurrentItem(3);
        Device.idle();
        menu.findViewById(R.id.layout_my_settings).performClick();
        SettingsActivity settings = next(menu, SettingsActivity.class);
        settings.findViewById(R.id.layout_edit_profile).performClick();
        next(settings, EditProfileActivity.class);
    }

    /** Job 33: share the app with the store's text and deep link, and rate it on the Play Store; first uses are remembered. */
    @Test
    public void job33ShareAndRateTheApp() {
        openMore();
        TextView row = (TextView) menu.findViewById(R.id.txtview_logout);
        // "Login" on the row is taken as the sign that the More tab finished loading, before share
        // and rate are used.
        Device.waitUntil("the More tab's settings", () -> "Login".equals(row.getText().toString()));
        menu.findViewById(R.id.layout_share_app).performClick();
        // Share starts a chooser, and the send intent with the store's text sits inside it under
        // EXTRA_INTENT.
        Intent shared = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey! Have you tried Shop 77's amazing new app yet ? I am sure you'll love it !! Download the app\n\nhttp://shop77.example.com",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        menu.findViewById(R.id.layout_rate_us).performClick();
        // Rate opens the Play Store details URL for the app's own package.
        assertEquals("https://play.google.com/store/apps/details?id=" + menu.getPackageName(), shadowOf(menu).getNextStartedActivity().getDataString());
        SharedPreferences prefs = Device.app().getSharedPreferences(menu.getPackageName(), 0);
        // Both first-use flags must be stored in the package-named preferences after one share and
        // one rate.
        assertTrue(prefs.getBoolean("isAppShare", false) && prefs.getBoolean("isAppRate", false));
    }

    /** The login screen's checks: an empty email, then an empty password; offline, the service answers "check internet". */
    @Test
    public void loginChecksEmailPasswordAndNetwork() {
        LoginActivity login = login();
        TextInputLayout email = (TextInputLayout) login.findViewById(R.id.login_username_TextInputLayout);
        TextInputLayout password = (TextInputLayout) login.findViewById(R.id.login_password_TextInputLayout);
        // With both fields empty, only the email error is checked: email is validated before
        // password.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.please_enter_email), String.valueOf(email.getError()));
        ((EditText) login.findViewById(R.id.editTxt_edit_username)).setText("asha@example.com");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.please_enter_password), String.valueOf(password.getError()));

        ((EditText) login.findViewById(R.id.editTxt_password)).setText("secret1");
        // Clearing the active network info makes the app see no connection, so login answers with
        // check_internet instead of calling the store.
        ConnectivityManager network = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        ((ShadowConnectivityManager) shadowOf(network)).setActiveNetworkInfo(null);
        login.findViewById(R.id.btn_login).performClick();
        Device.idle();
        assertEquals(login.getString(R.string.check_internet), toast());
        // The screen stays open after the offline refusal.
        assertFalse(login.isFinishing());
    }

    /** With the store out of reach, login says it failed instead of leaving its progress up. */
    @Test
    public void loginWithTheStoreOutOfReachSaysItFailed() {
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.editTxt_edit_username)).setText("asha@example.com");
        ((EditText) login.findViewById(R.id.editTxt_password)).setText("secret1");
        // The fake server is stopped before the click, so the request fails. The test expects the
        // zepo_login_fail toast rather than a screen left waiting on its progress.
        Device.server.stop();
        login.findViewById(R.id.btn_login).performClick();
        Device.waitUntil("the failure", () -> toast().equals(login.getString(R.string.zepo_login_fail)));
        assertFalse(login.isFinishing());
    }

    /** Offline, the address form takes a typed country, and a pincode check sends nothing. */
    @Test
    public void offlineAddressFormChecksAPincodeWithoutCrashing() {
        // Signs in first, because the address form is used on behalf of a user.
        Device.zepoUserLoggedIn();
        ConnectivityManager network = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        ((ShadowConnectivityManager) shadowOf(network)).setActiveNetworkInfo(null);
        EditAddressActivity edit = Device.launch(EditAddressActivity.class, new Intent(Device.app(), EditAddressActivity.class));
        // Only the pincode is typed. Offline, the verify click must return without a crash.
        typeAddress(edit, R.id.editaddressactivity_pincode_edittext, "560001");
        edit.findViewById(R.id.editaddressactivity_verify_button).performClick();
        // With no network, the form shows a typed country field instead of the country picker.
        assertTrue(edit.findViewById(R.id.editaddressactivity_country_edittext).isShown());
    }

    /** The register form's checks: the email is required, the password needs six characters, and a known email is refused by the server. */
    @Test
    public void registerFormRequiresEmailLongPasswordAndANewAccount() {
        // Launched directly, without the login screen, since only the form's checks are under
        // test.
        LoginRegisterActivity register = Device.launch(LoginRegisterActivity.class, new Intent(Device.app(), LoginRegisterActivity.class));
        ViewGroup form = (ViewGroup) register.findViewById(R.id.layout_register_details);
        Device.waitUntil("the register form", () -> form.getChildCount() == 3);
        // Submitting the empty form puts the required-email error on field 0.
        register.findViewById(R.id.btn_register).performClick();
        assertEquals(register.getString(R.string.please_enter_email), fieldError(form, 0));
        // "abc" is three characters, under the six required, so the error lands on the password
        // field, index 1.
        submitRegister(register, form, "asha@example.com", "abc", "abc");
        assertEquals(register.getString(R.string.short_password_msg), fieldError(form, 1));

        submitRegister(register, form, "asha@example.com", "secret1", "secret1");
        Device.waitUntil("the refusal", () -> toast().equals("An account with this email already exists"));
        assertFalse(register.isFinishing());
    }

    /**
     * Sets the text of one address field, given by its view id.
     */
    private static void typeAddress(EditAddressActivity edit, int field, String text) {
        ((EditText) edit.findViewById(field)).setText(text);
    }

    /**
     * Submits, then checks that the latest toast is the given string resource. This works because
     * each check shows a toast right on the click.
     */
    private static void submitAndExpect(EditAddressActivity edit, int message) {
        edit.findViewById(R.id.editaddressactivity_submit_button).performClick();
        assertEquals(edit.getString(message), toast());
    }

    /** The address form checks its fields in order: name, mobile, address, country, state, city, pincode. */
    @Test
    public void addressFormChecksFieldsInOrder() {
        // Each submit below fails on the first empty field. Filling that field moves the error to
        // the next one, which proves the order of the checks.
        Device.zepoUserLoggedIn();
        EditAddressActivity edit = Device.launch(EditAddressActivity.class, new Intent(Device.app(), EditAddressActivity.class));
        submitAndExpect(edit, R.string.please_enter_name);
        typeAddress(edit, R.id.editaddressactivity_name_edittext, "Ravi Kumar");
        submitAndExpect(edit, R.string.please_enter_mobile_number);
        typeAddress(edit, R.id.editaddressactivity_mobile_edittext, "9876500000");
        submitAndExpect(edit, R.string.please_enter_address);
        typeAddress(edit, R.id.editaddressactivity_addresses_edittext, "7 Hill Road");
        touchCountries(edit);
        Spinner country = (Spinner) edit.findViewById(R.id.editaddressactivity_country_spinner);
        // Countries must be loaded before submitting, or the expected select-country message would
        // not be the one shown.
        Device.waitUntil("the countries", () -> country.getCount() > 1);
        submitAndExpect(edit, R.string.please_select_country);
        pick(edit, R.id.editaddressactivity_country_spinner, "India");
        // Picking India loads its states, and the placeholder still counts as no choice.
        Device.waitUntil("the states", () -> ((Spinner) edit.findViewById(R.id.editaddressactivity_state_spinner)).getCount() > 1);
        submitAndExpect(edit, R.string.please_select_state);
        pick(edit, R.id.editaddressactivity_state_spinner, "Maharashtra");
        Device.waitUntil("the cities", () -> ((Spinner) edit.findViewById(R.id.editaddressactivity_city_spinner)).getCount() > 1);
        submitAndExpect(edit, R.string.please_select_city);
        pick(edit, R.id.editaddressactivity_city_spinner, "Pune");
        // With the city picked, the pincode is the last field checked. The form stays open.
        submitAndExpect(edit, R.string.please_enter_pincode_address);
        assertFalse(edit.isFinishing());
    }

    /** A country without states switches to typed state and city, which are saved; the pincode is only checked for the home country. */
    @Test
    public void addressOfACountryWithoutStatesTakesTypedStateAndCity() throws Exception {
        Device.zepoUserLoggedIn();
        EditAddressActivity edit = Device.launch(EditAddressActivity.class, new Intent(Device.app(), EditAddressActivity.class));
        typeAddress(edit, R.id.editaddressactivity_name_edittext, "Mei Tan");
        typeAddress(edit, R.id.editaddressactivity_mobile_edittext, "6591234567");
        typeAddress(edit, R.id.editaddressactivity_addresses_edittext, "1 Marina Way");
        touchCountries(edit);
        // Singapore has no states in the fake store, so the form switches to typed state and city
        // fields.
        pick(edit, R.id.editaddressactivity_country_spinner, "Singapore");
        EditText state = (EditText) edit.findViewById(R.id.editaddressactivity_state_edittext);
        // The typed state field appears only after the country's states come back empty.
        Device.waitUntil("the typed state", () -> state.isShown());
        submitAndExpect(edit, R.string.please_enter_state);
        state.setText("Central");
        submitAndExpect(edit, R.string.please_enter_city);
        typeAddress(edit, R.id.editaddressactivity_city_edittext, "Singapore");
        typeAddress(edit, R.id.editaddressactivity_pincode_edittext, "018956");
        // The verify click is not waited on, because the pincode is only checked for the home
        // country.
        edit.findViewById(R.id.editaddressactivity_verify_button).performClick();
        edit.findViewById(R.id.editaddressactivity_submit_button).performClick();
        Device.waitUntil("the saved address", () -> edit.isFinishing());
        JSONObject saved = Device.server.zepo.store.getJSONObject("addresses").getJSONArray("9001").getJSONObject(1);
        // The typed state and city are saved together with the zip and the country.
        assertEquals("Central Singapore 018956 Singapore", saved.getString("state") + " " + saved.getString("city") + " " + saved.getString("zip") + " " + saved.getString("country"));
    }

    /** Editing a saved address shows it in the form, but saving an edit is not offered by the store. */
    @Test
    public void editingAnAddressIsNotAvailable() throws Exception {
        Device.zepoUserLoggedIn();
        // The form reads a saved address from a ProductInfo sent under the extra TAG. Here brand
        // holds the mobile, price the street, size the city and origin the pincode; the checks
        // below cover the name and the pincode.
        ProductInfo saved = new ProductInfo();
        saved.setName("Asha Rao");
        saved.setBrand("9876543210");
        saved.setPrice("12 Main Street");
        saved.setSize("Pune");
        saved.setOrigin("411001");
        EditAddressActivity edit = Device.launch(EditAddressActivity.class, new Intent(Device.app(), EditAddressActivity.class).putExtra("TAG", saved));
        assertEquals("Asha Rao", ((EditText) edit.findViewById(R.id.editaddressactivity_name_edittext)).getText().toString());
        assertEquals("411001", ((EditText) edit.findViewById(R.id.editaddressactivity_pincode_edittext)).getText().toString());
        // The pickers are set again, since the passed address carries no country, state or city
        // choice.
        touchCountries(edit);
        pick(edit, R.id.editaddressactivity_country_spinner, "India");
        pick(edit, R.id.editaddressactivity_state_spinner, "Maharashtra");
        pick(edit, R.id.editaddressactivity_city_spinner, "Pune");
        // Saving an edit only brings up the api_not_available toast.
        submitAndExpect(edit, R.string.api_not_available);
        // The store still holds just the one address under 9001, so nothing was added or changed.
        assertEquals(1, Device.server.zepo.store.getJSONObject("addresses").optJSONArray("9001").length());
    }
}
