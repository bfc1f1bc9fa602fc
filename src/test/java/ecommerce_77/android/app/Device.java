package ecommerce_77.android.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ecommerce_77.android.app.cart.AppDispatcher;
import ecommerce_77.android.app.services.ShopifyService;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.PlobalFunctions;
import standin.StandInServer;

/**
 * The shared test helper: does for the job tests what the device, Android and an earlier activation
 * would have done. It starts the stand-in servers, points config.url at them, binds ShopifyService
 * the way Android would, forgets the app's static state between tests, and (for tests that begin
 * behind the activation gate) leaves the base URL and the activated configuration on the device.
 */
public final class Device {

    /** The app's classes that keep state in static fields, which outlive a test under Robolectric. */
    private static final String[] STATEFUL = {
            "ecommerce_77.android.app.cart.AppDispatcher", "ecommerce_77.android.app.MainMenuTypeThree",
            "ecommerce_77.android.app.cart2.HomeFragment", "ecommerce_77.android.app.cart2.ProfilePageFragment",
            "ecommerce_77.android.app.cart2.ShoppingCartFragment", "privaza.android.baselib.tasks.AppGlobals",
            "privaza.android.baselib.tasks.AppState", "privaza.android.baselib.tasks.TimeFormatter",
            "privaza.android.baselib.tasks.PlobalFunctions", "privaza.android.baselib.tasks.ItemFinder",
            "privaza.android.baselib.network.NetworkManager", "privaza.android.baselib.network.HttpRequester",
            "privaza.android.baselib.model.Config", "privaza.android.review.ReviewRegistry",
            "privaza.android.wall.WallItemStore", "ecommerce.privaza.zepo.common.Utility",
            "ecommerce.privaza.shopify.common.Utility", "ecommerce.privaza.shopify.data.AppRegistry"};
    /**
     * Each field's value when first seen; filled on the first forgetStatics call and only read
     * after that.
     */
    private static final Map<Field, Object> initial = new HashMap<>();
    /**
     * Every controller that launch or controller made, so stop() can close it even when the test
     * failed; cleared by closeScreens.
     */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    public static StandInServer server;

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh stand-in and a fresh app state; binding ShopifyService answers with the real service. */
    public static StandInServer start() throws Exception {
        // Clears whatever a test left behind (screens, a server, the crash handler) in case its
        // tearDown did not run; with nothing running, this does nothing.
        stop();
        // Reset first, so whatever the service and the app set from here on starts from the
        // class-load values.
        forgetStatics();
        server = StandInServer.start();
        // Job 49 overrides this address after start(); the next start() sets it again.
        System.setProperty("config.url", server.configUrl);
        Application app = app();
        // Robolectric binds no service by itself: bindService for this component now hands back
        // the binder of a real, created ShopifyService. onBind is given a null intent.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ShopifyService.class),
                Robolectric.setupService(ShopifyService.class).onBind(null));
        return server;
    }

    public static void stop() {
        closeScreens();
        if (server != null) {
            server.stop();
            server = null;
        }
        // Drops the default handler the app installs for uncaught exceptions (job 48 relies on
        // one), so it cannot catch a later test's threads.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Leaves what an earlier activation left (base URL, the activated configuration from the tests'
     * data under review_client_details) and applies it the way SplashActivity does on a later start.
     */
    public static void activate(String configName) throws Exception {
        Application app = app();
        // commit, not apply, so the values are written before the loads below read them; needs
        // start() first, since server supplies the URL. Mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("BaseUrlPreference", 0).edit().putString("base_url", server.contentUrl).commit();
        app.getSharedPreferences(app.getPackageName(), 0).edit()
                .putString(app.getString(R.string.review_client_details), config(configName)).commit();
        AppGlobals.settings.setCodeVersion(app.getString(R.string.code_version));
        // Both classes are in STATEFUL, so what they load here is reset before the next test.
        PlobalFunctions.getInstance(app).loadClientDetails();
        AppDispatcher.getInstance(app).loadClientDetails();
    }

    /** Leaves the stand-in's Zepo user 9001 (asha@example.com) logged in, as the app's login stores a user. */
    public static void zepoUserLoggedIn() {
        ecommerce.privaza.zepo.common.Utility.getInstance(app())
                .storeUserDetails("9001", "1714550400000", "asha@example.com", "1", "501", "0", "2024-05-01");
    }

    /**
     * Leaves the content session of the stand-in's account with that email on the device
     * (UserDetails) and loads it into Config, as a content login (Login1Activity) would.
     */
    public static void contentLogin(String email) throws Exception {
        // The first user whose email is equal wins; getString throws JSONException for a user
        // lacking any of these keys.
        JSONArray users = server.content.items("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (user.getString("email").equals(email)) {
                app().getSharedPreferences("UserDetails", 0).edit().putString("user_id", user.getString("user_id"))
                        .putString("name", user.getString("name")).putString("email", email)
                        .putString("access_token", user.getString("access_token")).commit();
                PlobalFunctions.getInstance(app()).loadUserDetails();
                return;
            }
        }
        // Reached only when no user has that email.
        throw new IllegalArgumentException("no content account " + email);
    }

    /** A configuration from src/test/resources/config with the stand-in's addresses filled in. */
    public static String config(String name) throws Exception {
        // Relative path: the tests must run with the module directory as working directory.
        String text = new String(Files.readAllBytes(Paths.get("src/test/resources/config", name)), StandardCharsets.UTF_8);
        // replace swaps every occurrence, and a placeholder absent from the file is left alone;
        // needs start() first.
        return text.replace("{content}", server.contentUrl).replace("{zepo}", server.zepoUrl)
                .replace("{shop}", server.shopHost);
    }

    /** Opens the tab menu as SplashActivity.openHome does after an activation. */
    public static MainMenuTypeThree openHome() {
        Intent intent = new Intent(app(), MainMenuTypeThree.class);
        intent.putExtra("feature_json", PlobalFunctions.getInstance(app()).getFeatureJson(AppGlobals.settings.getStartFeature()));
        return launch(MainMenuTypeThree.class, intent);
    }

    public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate and resume and makes it visible; work posted
        // meanwhile runs in idle().
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    /** Starts a screen as launch does, giving its controller to a test that leaves the screen and comes back. */
    public static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        launched.add(controller);
        idle();
        return controller;
    }

    /**
     * Closes the screens a test launched, so that the replies still on their way to them (the
     * stand-in's, or a failed connection's) find them gone rather than touch the next test's state.
     */
    private static void closeScreens() {
        // Each screen is closed on its own and the list cleared afterwards, so one that throws
        // neither stops the others nor stays for the next test.
        for (ActivityController<?> controller : launched) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that fails while closing must not fail the next test
            }
        }
        launched.clear();
    }

    /** Lets the main looper run what the service, tasks and server replies posted to it. */
    public static void idle() {
        // Runs only tasks already due on the paused main looper; delayed ones need idleFor, as the
        // search and contact tests use.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (at most 10 s) for the app to reach a state, running the main looper meanwhile. */
    public static void waitUntil(String what, BooleanSupplier reached) {
        // Wall-clock deadline: the server and worker threads run in real time, not on the looper's
        // clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idle before each check so replies posted by other threads get handled; the check
            // comes before the deadline test, so a state reached in the last round still passes.
            idle();
            if (reached.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep gives the server and worker threads time to post their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Puts every static field of the stateful classes back to what it held when the class was loaded. */
    private static void forgetStatics() throws Exception {
        // Snapshot taken once, on the first start(), before any test has run the app;
        // Class.forName also runs each static initializer, so initialized values are kept.
        if (initial.isEmpty()) {
            for (String name : STATEFUL) {
                for (Field field : Class.forName(name).getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    // Static final fields are left out: set() on them throws
                    // IllegalAccessException even after setAccessible.
                    if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                        field.setAccessible(true);
                        initial.put(field, field.get(null));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> entry : initial.entrySet()) {
            // fresh() builds a new instance each time, so state a test put into an object never
            // reaches the next test.
            entry.getKey().set(null, fresh(entry.getValue()));
        }
    }

    /** Immutable values as they were; a collection or object state as a new empty instance of it. */
    private static Object fresh(Object value) throws Exception {
        // Strings, boxed numbers and booleans cannot change, so the first-seen value is reused as
        // it is.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        // Any other value needs a no-argument constructor of any visibility, or
        // NoSuchMethodException ends start().
        Constructor<?> constructor = value.getClass().getDeclaredConstructor();
        constructor.setAccessible(true);
        Object copy = constructor.newInstance();
        // A plain constructor can rebuild only an empty collection; a non-empty one would lose its
        // contents, so it stops the run instead.
        if (value instanceof Collection && !((Collection<?>) value).isEmpty()) {
            throw new IllegalStateException("static collection was not empty when first seen: " + value);
        }
        return copy;
    }
}
