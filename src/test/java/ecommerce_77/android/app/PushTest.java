/*
 * Robolectric tests of push messages. A GCM broadcast reaches GCMIntentService, which posts a
 * notification, and the notification's tap and action intents are then replayed through
 * HandleNotificationActivity, the menu and the app's receivers. Each test activates tabs.json
 * before anything else. Under Robolectric, started services and pending intents are only recorded,
 * so the tests run the service with handleIntent and unwrap each pending intent's saved intent to
 * launch or broadcast it themselves.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ecommerce_77.android.app.activities.HandleNotificationActivity;
import ecommerce_77.android.app.activities.SplashActivity;
import ecommerce_77.android.app.background.GCMIntentService;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Before
    public void setUp() throws Exception {
        // Device.start resets the listed statics and the server for each test; Device.stop closes
        // screens before the server goes, so late replies cannot reach the next test.
        Device.start();
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /**
     * Job 36: a GCM message becomes a notification (app name, title and message, CALL and SHARE
     * actions); its tap opens the feature it names on its tab; CALL dials and reports the click.
     */
    @Test
    public void job36PushNotificationOpensItsFeature() throws Exception {
        Device.activate("tabs.json");
        Context app = Device.app();
        // The RECEIVE action, with the app's package as category and target, reaches only the
        // app's receiver; notification_id 7 becomes the notification's id.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("notification_id", "7").putExtra("title", "Summer sale")
                .putExtra("message", "Tell us how we did").putExtra("feature_id", "feedback").putExtra("app_feature_id", "109")
                .putExtra("trigger_id", "3").putExtra("call", "9876543210").putExtra("share", "Summer sale at Shop 77");
        app.sendBroadcast(push);
        Device.idle();
        // The receiver only starts GCMIntentService, which is checked here and then run by hand.
        Intent received = shadowOf(Device.app()).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), received.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, received).create().handleIntent();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(7);
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        // The app name is the notification's title; the message's own title and text are joined by
        // a newline.
        assertEquals("Summer sale\nTell us how we did", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("CALL", notification.actions[0].title);
        assertEquals("SHARE", notification.actions[1].title);

        HandleNotificationActivity tap = Device.launch(HandleNotificationActivity.class,
                shadowOf(notification.contentIntent).getSavedIntent());
        // The tap's handler starts the menu with the feature's JSON, which keeps the message's
        // trigger_id.
        Intent opened = shadowOf(tap).getNextStartedActivity();
        JSONObject feature = new JSONObject(opened.getStringExtra("feature_json"));
        assertEquals("3", feature.getString("trigger_id"));
        MainMenuTypeThree menu = Device.launch(MainMenuTypeThree.class, opened);
        ViewPager pager = (ViewPager) menu.findViewById(R.id.mainViewpager);
        // Index 3 is Feedback in tabs.json's tab order, the feature_id the message named.
        Device.waitUntil("the feedback tab", () -> pager.getCurrentItem() == 3);

        // With CALL_PHONE granted, the CALL action's broadcast starts an ACTION_CALL to the
        // message's number.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        app.sendBroadcast(shadowOf(notification.actions[0].actionIntent).getSavedIntent());
        Device.idle();
        Intent dial = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:9876543210", dial.getDataString());
        JSONArray clicks = Device.server.content.items("clicks");
        // The click report arrives asynchronously, so the server's clicks array is polled.
        Device.waitUntil("the click reported", () -> clicks.length() == 1);
        JSONObject click = clicks.getJSONObject(0);
        assertEquals(app.getString(R.string.config_notification), click.getString("page"));
        assertEquals(app.getString(R.string.analyticstxt_call_click), click.getString("action"));
    }

    /**
     * Notifications switched off in the settings post nothing; a notification for a feature the
     * configuration lacks opens the splash (with its text), or only closes when the menu is open.
     */
    @Test
    public void pushForNoFeatureOrWithNotificationsOff() throws Exception {
        Device.activate("tabs.json");
        Context app = Device.app();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With the notification preference set to false, the service posts nothing.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("notification", false).commit();
        Intent push = new Intent().putExtra("message", "Closed today").putExtra("app_feature_id", "999");
        Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();
        assertEquals(0, shadowOf(notifications).size());

        // This json imitates a tap on a notification for feature 999, which tabs.json lacks.
        Intent tap = new Intent(app, HandleNotificationActivity.class).putExtra("json", "{\"app_feature_id\":\"999\",\"message\":\"Closed today\"}");
        HandleNotificationActivity handler = Device.launch(HandleNotificationActivity.class, tap);
        // No menu is open yet, so the handler starts SplashActivity and passes the message on.
        Intent splash = shadowOf(handler).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("Closed today", splash.getStringExtra("message"));

        // Once the menu is open, the same tap only finishes the handler.
        Device.openHome();
        handler = Device.launch(HandleNotificationActivity.class, tap);
        assertTrue(handler.isFinishing());
        assertNull(shadowOf(handler).getNextStartedActivity());
    }
}
