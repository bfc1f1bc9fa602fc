package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import privaza.android.login.Login1Activity;

/** The content features' jobs (35, 37, 38, 39, 45, 47), behind the gate with config/content.json. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
        Device.activate("content.json");
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /** Job 35: the login form checks its fields, signs in against the content server and saves the session; reset asks for a link. */
    @Test
    public void job35ContentLoginAndPasswordReset() throws Exception {
        Login1Activity login = openLogin();
        login.findViewById(R.id.main_login).performClick();
        login.findViewById(R.id.form_btn_login).performClick();
        assertEquals("Please enter username & password!!!", ShadowToast.getTextOfLatestToast());
        type(login, R.id.form_username, "asha@example");
        type(login, R.id.form_password, "secret1");
        login.findViewById(R.id.form_btn_login).performClick();
        assertEquals("Please enter valid email!!!", ShadowToast.getTextOfLatestToast());

        type(login, R.id.form_username, "asha@example.com");
        type(login, R.id.form_password, "secret2");
        login.findViewById(R.id.form_btn_login).performClick();
        Device.waitUntil("the refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.form_password, "secret1");
        login.findViewById(R.id.form_btn_login).performClick();
        Device.waitUntil("the login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("0", shadowOf(login).getResultIntent().getStringExtra("error"));
        JSONObject asha = server("users", "email", "asha@example.com");
        assertEquals("1", prefs("user_id"));
        assertEquals(asha.getString("access_token"), prefs("access_token"));

        Login1Activity reset = openLogin();
        reset.findViewById(R.id.main_login).performClick();
        type(reset, R.id.form_username, "ravi@example.com");
        reset.findViewById(R.id.form_forgetpassword).performClick();
        assertEquals("ravi@example.com", ((EditText) reset.findViewById(R.id.forget_username)).getText().toString());
        reset.findViewById(R.id.forget_reset_btn).performClick();
        Device.waitUntil("the reset", () -> "A password reset link has been sent to ravi@example.com".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ravi@example.com", Device.server.content.items("password_resets").getJSONObject(0).getString("email"));
    }

    /** Job 35: sign-up registers a new content account and leaves its session on the device. */
    @Test
    public void job35ContentSignUp() throws Exception {
        Login1Activity login = openLogin();
        login.findViewById(R.id.main_login).performClick();
        login.findViewById(R.id.form_signup).performClick();
        type(login, R.id.signup_username, "Meera Iyer");
        type(login, R.id.signup_password, "linen77");
        type(login, R.id.signup_confirm_password, "linen77");
        type(login, R.id.signup_contact_number, "9988776655");
        type(login, R.id.signup_email, "meera@example.com");
        login.findViewById(R.id.sign_up).performClick();
        Device.waitUntil("the sign-up", login::isFinishing);
        JSONObject meera = server("users", "email", "meera@example.com");
        assertEquals("Meera Iyer", meera.getString("name"));
        assertEquals("9988776655", meera.getString("phone_no"));
        assertEquals(meera.getString("user_id"), prefs("user_id"));
        assertEquals(meera.getString("access_token"), prefs("access_token"));
    }

    /** Job 45: the about-us tab shows the configured text and image. */
    @Test
    public void job45AboutUs() {
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, 1);
        WebView text = (WebView) menu.findViewById(R.id.about_us_webview);
        assertTrue(shadowOf(text).getLastLoadData().data.contains("Shop 77 has dressed Pune since 1977."));
    }

    /** Job 47: the web page tab loads its URL (http:// added) and hands tel: and mailto: links on. */
    @Test
    public void job47WebPage() {
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, 2);
        WebView page = (WebView) menu.findViewById(R.id.webview_1_webview);
        assertEquals("http://shop77.example/contact", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:02012345678");
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02012345678", dial.getDataString());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:hello@example.com"));
        assertEquals("mailto:hello@example.com", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    private static Login1Activity openLogin() {
        Intent intent = new Intent(Device.app(), Login1Activity.class).putExtra("app_id", "77").putExtra("api_key", "key77");
        return Device.launch(Login1Activity.class, intent);
    }

    private static void tab(MainMenuTypeThree menu, int position) {
        ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.sliding_tabs)).getChildAt(0)).getChildAt(position).performClick();
        Device.idle();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String prefs(String key) {
        return Device.app().getSharedPreferences("UserDetails", 0).getString(key, "");
    }

    private static JSONObject server(String list, String key, String value) throws Exception {
        for (int i = 0; i < Device.server.content.items(list).length(); i++) {
            JSONObject item = Device.server.content.items(list).getJSONObject(i);
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }
}
