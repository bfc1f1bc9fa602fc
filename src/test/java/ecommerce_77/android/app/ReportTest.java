/*
 * Robolectric tests that failures and clicks reach the server's exception and click lists. An
 * uncaught crash opens ExceptionActivity, whose button sends the report; a failed connection to
 * the config address is reported as caught; and a SHARE notification event starts a share and logs
 * a click. Both tests first launch SplashActivity and wait for its expired screen, which shows
 * because no activation was stored.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import ecommerce_77.android.app.activities.SplashActivity;
import ecommerce_77.android.app.background.NotificationPlobalReciever;
import privaza.android.uncaughtexception.ExceptionActivity;
import privaza.android.uncaughtexception.ExceptionViewIds;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /** Job 48: a crash after the start opens the exception screen, whose Report sends it to the server. */
    @Test
    public void job48UncaughtExceptionIsReported() throws Exception {
        // The crash must come after the start, whose handler turns it into the exception screen.
        SplashActivity splash = startUntilTheGate();
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("stock counter broke");
        });
        crash.start();
        // join waits for the thread to die, so the handler has run before the started activity is
        // read.
        crash.join();
        Intent opened = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(ExceptionActivity.class.getName(), opened.getComponent().getClassName());

        ExceptionActivity screen = Device.launch(ExceptionActivity.class, opened);
        screen.findViewById(ExceptionViewIds.button).performClick();
        // Report finishes the screen at once, but the report reaches the server later, hence the
        // poll.
        assertTrue(screen.isFinishing());
        JSONArray exceptions = Device.server.content.items("exceptions");
        Device.waitUntil("the report", () -> exceptions.length() == 1);
        JSONObject report = exceptions.getJSONObject(0);
        assertEquals("UncaughtException", report.getString("type"));
        assertEquals(splash.getString(R.string.app_id), report.getString("app_id"));
        assertTrue(report.getString("cause_of_error").contains("stock counter broke"));
    }

    /**
     * Job 49: with the config server out of reach, the start goes on from the cached base URL and
     * the caught connection failure (on a background thread) reaches the server's exception call;
     * a notification's SHARE click reaches log-user-click.
     */
    @Test
    public void job49CaughtExceptionsAndClicksReachTheServer() throws Exception {
        Context app = Device.app();
        // A cached base URL lets the start go on to the content server when the config call fails.
        app.getSharedPreferences("BaseUrlPreference", 0).edit().putString("base_url", Device.server.contentUrl).commit();
        int closedPort;
        // A port opened on 0 and closed at once is free with nothing listening, so connecting to
        // it fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("config.url", "http://127.0.0.1:" + closedPort + "/api/getBaseUrl.php");
        startUntilTheGate();
        JSONArray exceptions = Device.server.content.items("exceptions");
        Device.waitUntil("the caught exception's report", () -> exceptions.length() == 1);
        JSONObject report = exceptions.getJSONObject(0);
        assertEquals("CaughtException", report.getString("type"));
        assertEquals(app.getString(R.string.app_id), report.getString("app_id"));
        // The cause doubles as the failure message, showing what was sent.
        assertTrue(report.getString("cause_of_error"), report.getString("cause_of_error").contains("Connect"));

        // The broadcast goes straight to the receiver class with the SHARE event and its text.
        app.sendBroadcast(new Intent(app, NotificationPlobalReciever.class).putExtra("notification_event", "SHARE")
                .putExtra("notification_value", "Summer sale at Shop 77"));
        Device.idle();
        // The SHARE event starts an ACTION_SEND carrying the value as its text.
        Intent share = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Summer sale at Shop 77", share.getStringExtra(Intent.EXTRA_TEXT));
        JSONArray clicks = Device.server.content.items("clicks");
        Device.waitUntil("the share click", () -> clicks.length() == 1);
        assertEquals(app.getString(R.string.analyticstxt_share_click), clicks.getJSONObject(0).getString("action"));
    }

    private static SplashActivity startUntilTheGate() {
        SplashActivity splash = Device.launch(SplashActivity.class, new Intent(Device.app(), SplashActivity.class));
        TextView expired = (TextView) splash.findViewById(R.id.ui_expire_textView);
        Device.waitUntil("the expired screen", () -> expired.isShown());
        return splash;
    }
}
