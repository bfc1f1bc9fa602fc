/*
 * Robolectric tests of the app's start through SplashActivity, with Device started before each
 * test and stopped after it, and no activation done first. Each test launches the splash, steers
 * the config address through the config.url system property or the network through the shadow
 * connectivity manager, and then polls the screen and the shared preferences the start writes. The
 * runs end on the expired screen, a Retry/Back dialog, or the check-internet view.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ecommerce_77.android.app.activities.SplashActivity;
import privaza.android.baselib.tasks.PlobalFunctions;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /**
     * Job 1: the splash fetches the content server's address, the stand-in refuses the activation, so
     * the start ends on the expired screen; the refusal's mac_id registers the GCM token left by an
     * earlier registration, and the analytics reply is kept for the trackers.
     */
    @Test
    public void job01StartShowsTheExpiredScreen() throws Exception {
        // The registration id is stored before launch, so the start finds a token left from an
        // earlier registration.
        PlobalFunctions.getInstance(Device.app()).storeRegistrationId("gcm-token-77");
        SplashActivity splash = Device.launch(SplashActivity.class, new Intent(Device.app(), SplashActivity.class));
        TextView expired = (TextView) splash.findViewById(R.id.ui_expire_textView);
        Device.waitUntil("the expired screen", () -> expired.isShown());
        assertEquals(splash.getString(R.string.app_inactive_message), expired.getText().toString());
        // The address fetched from the config server is kept as base_url and must equal the
        // content server's URL.
        assertEquals(Device.server.contentUrl, Device.app().getSharedPreferences("BaseUrlPreference", 0).getString("base_url", ""));
        SharedPreferences prefs = Device.app().getSharedPreferences(Device.app().getPackageName(), 0);
        Device.waitUntil("the analytics reply kept", () -> prefs.contains("GOOGLE_ANALYTICS_RESPONSE"));
        // The refusal is kept under review_client_details with its status, 404.
        assertEquals(404, new JSONObject(prefs.getString(splash.getString(R.string.review_client_details), "")).getInt("status"));

        JSONArray devices = Device.server.content.items("devices");
        Device.waitUntil("the device token uploaded", () -> devices.length() == 1);
        SharedPreferences gcm = Device.app().getSharedPreferences("GCM", 0);
        assertEquals("gcm-token-77", devices.getJSONObject(0).getString("device_token"));
        // The uploaded mac_id must be the one the start saved as SP_MAC_ID.
        assertEquals(gcm.getString("SP_MAC_ID", ""), devices.getJSONObject(0).getString("mac_id"));
        assertEquals(splash.getString(R.string.code_version), devices.getJSONObject(0).getString("code_version"));
        Device.waitUntil("the token marked as sent", () -> gcm.getBoolean("SP_DEVICE_TOKEN_SENT", false));

        // An exception reported during start would appear as an item here.
        assertEquals("no exception reported", 0, Device.server.content.items("exceptions").length());
    }

    /** The config server refuses: a Retry/Back dialog; Retry asks again, and Back leaves the app. */
    @Test
    public void configServerRefusalOffersRetryAndBack() {
        String configUrl = Device.server.configUrl;
        // The getBaseUrl part of config.url is swapped for missing, so the config request fails
        // and the retry dialog appears.
        System.setProperty("config.url", configUrl.replace("getBaseUrl", "missing"));
        SplashActivity splash = Device.launch(SplashActivity.class, new Intent(Device.app(), SplashActivity.class));
        Device.waitUntil("the retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.base_url_failure), shadowOf(dialog).getMessage().toString());

        // The working address is restored before Retry, so the second request succeeds.
        System.setProperty("config.url", configUrl);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView expired = (TextView) splash.findViewById(R.id.ui_expire_textView);
        Device.waitUntil("the expired screen after retrying", () -> expired.isShown());

        System.setProperty("config.url", configUrl.replace("getBaseUrl", "missing"));
        // Clearing the stored base_url keeps the second launch from reusing the address from the
        // first run.
        Device.app().getSharedPreferences("BaseUrlPreference", 0).edit().clear().commit();
        SplashActivity second = Device.launch(SplashActivity.class, new Intent(Device.app(), SplashActivity.class));
        // The dialog must be a new one, not the one from the first launch.
        Device.waitUntil("a second retry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != dialog
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(second.isFinishing());
    }

    /** No network and nothing cached: the "check internet" view; Retry once connected goes on to the gate. */
    @Test
    public void offlineStartShowsCheckInternetThenRetries() {
        ConnectivityManager connectivity = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored before Retry.
        android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network stands for no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = Device.launch(SplashActivity.class, new Intent(Device.app(), SplashActivity.class));
        View errorView = splash.findViewById(R.id.error_Splash);
        Device.waitUntil("the check internet view", () -> errorView.isShown());
        assertEquals(splash.getString(R.string.check_internet),
                ((TextView) splash.findViewById(R.id.error_screen_description)).getText().toString());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        splash.findViewById(R.id.error_screen_retry_btn).performClick();
        TextView expired = (TextView) splash.findViewById(R.id.ui_expire_textView);
        Device.waitUntil("the expired screen after retrying", () -> expired.isShown());
        // After a successful retry the splash stays open on the expired screen.
        assertFalse(splash.isFinishing());
    }
}
