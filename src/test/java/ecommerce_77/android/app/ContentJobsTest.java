/*
 * Drives the content features (login, sign-up, notification inbox, feeds, contact widgets,
 * gallery, about-us, web page) through their real screens under Robolectric, with a server reached
 * through Device. Each test taps views, waits with Device.waitUntil for network results on the
 * main looper, then checks three things: what the screen shows, what it starts as intents, and
 * what the server's lists and the device's shared preferences hold afterwards. The private helpers
 * find views by text, count and build list rows without headers or footers, and read server lists
 * by key.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.customView.LoadMoreListView;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.feeds.SingleUpdateActivity;
import privaza.android.gallery.FullImagesShowActivity;
import privaza.android.login.Login1Activity;

/** The content features' jobs (35, 37, 38, 39, 45, 47), behind the gate with config/content.json. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    @Before
    public void setUp() throws Exception {
        // The device must be started before the content config is activated; the tests rely on
        // both being in place before any screen opens.
        Device.start();
        Device.activate("content.json");
    }

    @After
    public void tearDown() {
        // Runs after every test, failed or not, so one test's server state and preferences do not
        // leak into the next.
        Device.stop();
    }

    /** Job 35: the login form checks its fields, signs in against the content server and saves the session; reset asks for a link. */
    @Test
    public void job35ContentLoginAndPasswordReset() throws Exception {
        // The Facebook button is expected hidden for this config; the form is empty, so the first
        // submit is refused locally with a toast.
        Login1Activity login = openLogin();
        assertEquals(View.GONE, login.findViewById(R.id.login_fb_authButton).getVisibility());
        login.findViewById(R.id.main_login).performClick();
        login.findViewById(R.id.form_btn_login).performClick();
        assertEquals("Please enter username & password!!!", ShadowToast.getTextOfLatestToast());
        // An address without a dot in its domain passes the emptiness check but fails the email
        // check.
        type(login, R.id.form_username, "asha@example");
        type(login, R.id.form_password, "secret1");
        login.findViewById(R.id.form_btn_login).performClick();
        assertEquals("Please enter valid email!!!", ShadowToast.getTextOfLatestToast());

        // A well-formed address with the wrong password reaches the server, and the refusal
        // arrives asynchronously, hence the wait.
        type(login, R.id.form_username, "asha@example.com");
        type(login, R.id.form_password, "secret2");
        login.findViewById(R.id.form_btn_login).performClick();
        Device.waitUntil("the refusal", () -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));

        type(login, R.id.form_password, "secret1");
        login.findViewById(R.id.form_btn_login).performClick();
        // A successful login finishes the screen with RESULT_OK and an error extra of "0".
        Device.waitUntil("the login", login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("0", shadowOf(login).getResultIntent().getStringExtra("error"));
        JSONObject asha = server("users", "email", "asha@example.com");
        // The saved user id is checked against a fixed "1" while the token is checked against the
        // server's record, so both the id and the issued token must land under UserDetails.
        assertEquals("1", prefs("user_id"));
        assertEquals(asha.getString("access_token"), prefs("access_token"));

        Login1Activity reset = openLogin();
        // The username typed into the login form is expected to be copied into the reset form's
        // field when the reset link is tapped.
        reset.findViewById(R.id.main_login).performClick();
        type(reset, R.id.form_username, "ravi@example.com");
        reset.findViewById(R.id.form_forgetpassword).performClick();
        assertEquals("ravi@example.com", ((EditText) reset.findViewById(R.id.forget_username)).getText().toString());
        reset.findViewById(R.id.forget_reset_btn).performClick();
        Device.waitUntil("the reset", () -> "A password reset link has been sent to ravi@example.com".equals(ShadowToast.getTextOfLatestToast()));
        // The first entry of the server's password_resets list must carry the address the reset
        // was asked for.
        assertEquals("ravi@example.com", Device.server.content.items("password_resets").getJSONObject(0).getString("email"));
    }

    /** Job 35: sign-up with a camera photo registers a new content account and leaves its session on the device. */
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
        // Robolectric denies permissions until they are granted, so both are granted before the
        // photo upload is tapped.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login.findViewById(R.id.signup_upload_photo).performClick();
        // The latest dialog is the photo source picker; its camera row starts the capture intent
        // that takePhoto answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.browse_btnPost_camera_relativeLayout).performClick();
        takePhoto(login);
        login.findViewById(R.id.sign_up).performClick();
        Device.waitUntil("the sign-up", login::isFinishing);
        JSONObject meera = server("users", "email", "meera@example.com");
        assertEquals("Meera Iyer", meera.getString("name"));
        assertEquals("9988776655", meera.getString("phone_no"));
        assertEquals(meera.getString("user_id"), prefs("user_id"));
        assertEquals(meera.getString("access_token"), prefs("access_token"));
        // The server is expected to store the uploaded picture under a name ending in .png.
        assertTrue(meera.getString("profile_picture").endsWith(".png"));
    }

    /**
     * Job 37: without a session the inbox asks for a content login first; then it lists the user's
     * notifications page by page, and a tap opens the feature it names at its trigger (the single feed).
     */
    @Test
    public void job37NotificationInbox() throws Exception {
        // Adds four notifications, ids 4 to 7, all with the same push date and naming the aboutus
        // feature, before the home screen opens.
        for (int id = 4; id <= 7; id++) {
            Device.server.content.items("notifications").put(new JSONObject().put("notification_id", "" + id).put("push_date", "1714900000")
                    .put("trigger_id", "").put("feature_id", "aboutus").put("app_feature_id", "107").put("title", "Week " + id).put("message", "Opening hours"));
        }
        MainMenuTypeThree menu = Device.openHome();
        // Tab 3 is the inbox; without a session the menu starts the login screen instead, and that
        // intent is captured so its result can be fed back.
        tab(menu, 3);
        Intent askLogin = shadowOf(menu).getNextStartedActivity();
        Login1Activity login = Device.launch(Login1Activity.class, askLogin);
        login.findViewById(R.id.main_login).performClick();
        type(login, R.id.form_username, "asha@example.com");
        type(login, R.id.form_password, "secret1");
        login.findViewById(R.id.form_btn_login).performClick();
        Device.waitUntil("the login", login::isFinishing);
        // Robolectric does not deliver activity results by itself, so the login's result is handed
        // to the menu as the system would.
        shadowOf(menu).receiveResult(askLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        LoadMoreListView inbox = (LoadMoreListView) menu.findViewById(R.id.notification_1_listview);
        // The first page stops at five rows: the newest added notification on top and a
        // server-held one at position 4.
        Device.waitUntil("the first page", () -> rows(inbox) == 5);
        assertEquals("Week 7", rowText(inbox, 0, R.id.notification_1_list_item_client_details_name_TextView));
        assertEquals("Reply for Asha", rowText(inbox, 4, R.id.notification_1_list_item_client_details_name_TextView));
        // A touch-scroll state followed by a scroll window of first 2 plus 4 visible reaching the
        // total of 6 puts the end of the list on screen, which is what asks for the next page.
        inbox.onScrollStateChanged(inbox, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        inbox.onScroll(inbox, 2, 4, 6);
        Device.waitUntil("the older page", () -> rows(inbox) == 7);
        assertEquals("Everything 20% off this weekend", rowText(inbox, 6, R.id.notification_1_list_item_UpdateMessage_TextView));

        // Row 6 is an older notification from the second page; tapping it starts the container
        // with that notification's feature details.
        inbox.performItemClick(row(inbox, 6), 6, 0);
        Intent open = shadowOf(menu).getNextStartedActivity();
        JSONObject feature = new JSONObject(open.getStringExtra("feature_details"));
        assertEquals("101", feature.getString("app_feature_id"));
        assertEquals("1", feature.getString("trigger_id"));
        // The container, given feature 101 with trigger 1, starts the single-update screen for
        // that trigger, whose message is loaded asynchronously.
        MainMenuContainerActivity container = Device.launch(MainMenuContainerActivity.class, open);
        Intent single = shadowOf(container).getNextStartedActivity();
        SingleUpdateActivity update = Device.launch(SingleUpdateActivity.class, single);
        TextView message = (TextView) update.findViewById(R.id.feeds_1_list_item_UpdateMessage_TextView);
        Device.waitUntil("the triggered feed", () -> "We are open on Sundays now".equals(message.getText().toString()));

        // Feeding the same feature straight to onJson must leave exactly one fragment on
        // AppGlobals.fragmentStack, and it must be attached.
        container.onJson(feature);
        Device.idle();
        assertEquals(1, AppGlobals.fragmentStack.size());
        assertTrue(AppGlobals.fragmentStack.peek().isAdded());
    }

    /**
     * Job 38: the feeds tab lists the newest page, scrolling to the end loads the older ones and a
     * pull loads what is new; share and the website widget hand the update on and report the click.
     */
    @Test
    public void job38Feeds() throws Exception {
        MainMenuTypeThree menu = Device.openHome();
        LoadMoreListView feeds = (LoadMoreListView) menu.findViewById(R.id.feeds_1_listview);
        // The feeds tab is the one shown on opening; its first page is five updates, newest first.
        Device.waitUntil("the first page", () -> rows(feeds) == 5);
        assertEquals("Linen trousers back in stock", rowText(feeds, 0, R.id.feeds_1_list_item_UpdateMessage_TextView));

        // Same end-of-list trigger as the inbox: first 3 plus 5 visible reaches the total of 8,
        // and one older update is appended.
        feeds.onScrollStateChanged(feeds, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        feeds.onScroll(feeds, 3, 5, 8);
        Device.waitUntil("the older page", () -> rows(feeds) == 6);
        assertEquals("We are open on Sundays now", rowText(feeds, 5, R.id.feeds_1_list_item_UpdateMessage_TextView));

        // A new feed is stored on the server only after the first pages are loaded, so only a
        // refresh can bring it in.
        Device.server.content.items("feeds").put(new JSONObject().put("feed_id", "7").put("app_feature_id", "101")
                .put("display_date", "1714600000").put("modified_date", "1714600000").put("images", "").put("message", "Monsoon hours from June"));
        SwipeRefreshLayout pull = (SwipeRefreshLayout) menu.findViewById(R.id.feeds_1_swipe_refresh_layout);
        // SwipeRefreshLayout offers no getter for its listener, so reflection reads the private
        // mListener field and calls onRefresh as a pull would; a renamed field in the support
        // library breaks this line.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        // The refresh adds the new update on top, making seven rows.
        Device.waitUntil("the new update", () -> rows(feeds) == 7);
        assertEquals("Monsoon hours from June", rowText(feeds, 0, R.id.feeds_1_list_item_UpdateMessage_TextView));

        row(feeds, 0).findViewById(R.id.feeds_1_list_item_buttons_share_RelativeLayout).performClick();
        // Share starts a chooser; the intent that carries the text is wrapped inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Monsoon hours from June", share.getStringExtra(Intent.EXTRA_TEXT));
        tapText(menu, "Website");
        assertEquals("http://shop77.example", shadowOf(menu).getNextStartedActivity().getDataString());
        // The share and the website taps are each expected to report a click, both against page
        // 101.
        Device.waitUntil("the clicks reported", () -> stored("clicks") == 2);
        assertEquals("101", Device.server.content.items("clicks").getJSONObject(0).getString("page"));
    }

    /** Job 38: the call, SMS and address widgets list the locations and call, text or show directions, reporting each click. */
    @Test
    public void job38FeedContactWidgets() {
        // ACTION_CALL needs CALL_PHONE, so it is granted before the call widget is used.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainMenuTypeThree menu = Device.openHome();
        tapText(menu, "Call us");
        // Index 1 picks the second number of the first location; the call only starts after the
        // confirmation dialog's positive button.
        tapContact(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        Intent call = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02012345679", call.getDataString());

        // SMS goes straight to an smsto: intent with no confirmation step.
        tapText(menu, "SMS");
        tapContact(0);
        assertEquals("smsto:02087654321", shadowOf(menu).getNextStartedActivity().getDataString());

        tapText(menu, "Visit us");
        // The address dialog lists locations; the direction icon of the first starts a maps intent
        // with that location's coordinates as destination.
        ListView places = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.address_listView);
        row(places, 0).findViewById(R.id.google_map_direction_imageView).performClick();
        assertEquals("http://maps.google.com/maps?daddr=18.52,73.85&directionsmode=driving", shadowOf(menu).getNextStartedActivity().getDataString());
        // Call, SMS and directions each report one click, three in all.
        Device.waitUntil("the clicks reported", () -> stored("clicks") == 3);
    }

    /**
     * Job 39: a feed widget opens the gallery; a folder shows its images, an image opens full screen
     * with its caption, and its call widget calls after a confirmation, reporting the click.
     */
    @Test
    public void job39Gallery() {
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainMenuTypeThree menu = Device.openHome();
        tapText(menu, "Photos");
        // The Photos widget starts the container, which is launched here with the intent the menu
        // started.
        MainMenuContainerActivity gallery = Device.launch(MainMenuContainerActivity.class, shadowOf(menu).getNextStartedActivity());
        tapText(gallery, "Summer");
        GridView images = (GridView) gallery.findViewById(R.id.gallery_1_layout_grid_view);
        // The Summer folder holds two images; getView builds a fresh cell for position 1, and its
        // image is tapped to open the viewer.
        assertEquals(2, images.getAdapter().getCount());
        images.getAdapter().getView(1, null, images).findViewById(R.id.gallery_image_imageView).performClick();

        FullImagesShowActivity viewer = Device.launch(FullImagesShowActivity.class, shadowOf(gallery).getNextStartedActivity());
        // The viewer shows the caption of the second image, and its own call widget goes through
        // the same contact list and confirmation as the feeds.
        assertEquals("Cotton dresses", ((TextView) viewer.findViewById(R.id.show_pager_caption_textView)).getText().toString());
        tapText(viewer, "Call the studio");
        tapContact(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertEquals("tel:02012345678", shadowOf(viewer).getNextStartedActivity().getDataString());
        Device.waitUntil("the click reported", () -> stored("clicks") == 1);
    }

    /** Job 39: the folder browser walks nested folders down to their images, naming each in the toolbar. */
    @Test
    public void job39GalleryFolders() {
        MainMenuTypeThree menu = Device.openHome();
        tapText(menu, "Albums");
        MainMenuContainerActivity albums = Device.launch(MainMenuContainerActivity.class, shadowOf(menu).getNextStartedActivity());
        // The top-level folders are shown in the scroll view, so a folder name found there must be
        // visible.
        assertTrue(find(albums.findViewById(R.id.gallery_1_layout_scrollview), "Winter").isShown());
        // Two taps descend two levels, Events then Opening, ending at a folder that holds images
        // rather than subfolders.
        tapText(albums, "Events");
        tapText(albums, "Opening");
        GridView images = (GridView) albums.findViewById(R.id.gallery_1_layout_grid_view);
        assertTrue(images.isShown());
        assertEquals(2, images.getAdapter().getCount());
        // The toolbar title follows the deepest folder opened.
        assertEquals("Opening", albums.getSupportActionBar().getTitle().toString());
    }

    /** Job 45: the about-us tab shows the configured text and picture. */
    @Test
    public void job45AboutUs() {
        MainMenuTypeThree menu = Device.openHome();
        // Tab 1 is about-us; its text is passed to the WebView through loadData, so the check
        // reads the last loaded data.
        tab(menu, 1);
        WebView text = (WebView) menu.findViewById(R.id.about_us_webview);
        assertTrue(shadowOf(text).getLastLoadData().data.contains("Shop 77 has dressed Pune since 1977."));
        View loading = menu.findViewById(R.id.about_us_progressBar);
        // The progress bar is hidden once the picture has arrived.
        Device.waitUntil("the picture", () -> {
            // Picasso hands its results to the main thread in batches 200 ms apart: let that time pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return loading.getVisibility() == View.GONE;
        });
    }

    /** Job 47: the web page tab loads its URL (http:// added) and hands tel: and mailto: links on. */
    @Test
    public void job47WebPage() {
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, 2);
        WebView page = (WebView) menu.findViewById(R.id.webview_1_webview);
        assertEquals("http://shop77.example/contact", shadowOf(page).getLastLoadedUrl());
        // A tel: link must start a dial intent, not a direct call, so no call permission is
        // needed.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:02012345678");
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02012345678", dial.getDataString());
        // Returning true tells the WebView the app took the link, so it does not try to load
        // mailto: itself.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:hello@example.com"));
        assertEquals("mailto:hello@example.com", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    /** Sign-up checks one field at a time and sends nothing until all are right; offline, login and sign-up ask for a connection. */
    @Test
    public void loginScreenFieldChecks() throws Exception {
        Login1Activity login = openLogin();
        login.findViewById(R.id.main_login).performClick();
        login.findViewById(R.id.form_signup).performClick();
        // Field 0 means submit without typing; each following step fills one more field and
        // expects the next field's message, so the order of checks is fixed.
        signUpSays(login, 0, "", "Please enter username!!!!");
        signUpSays(login, R.id.signup_username, "Meera Iyer", "Please enter password!!!!");
        signUpSays(login, R.id.signup_password, "linen", "Please enter confirm password!!!!");
        // A five-character password passes the presence checks but fails the length rule once both
        // fields are filled; the password is then retyped at seven characters.
        signUpSays(login, R.id.signup_confirm_password, "linen", "Please enter password min 6 digits !!!!");
        type(login, R.id.signup_password, "linen77");
        signUpSays(login, R.id.signup_confirm_password, "linen78", "Password do not patch!!!!");
        signUpSays(login, R.id.signup_confirm_password, "linen77", "Please enter contact number!!!!");
        // Five digits are refused as a contact number; ten are accepted.
        signUpSays(login, R.id.signup_contact_number, "99887", "Please enter valid contact number!!!!");
        signUpSays(login, R.id.signup_contact_number, "9988776655", "Please enter email address!!!!");
        signUpSays(login, R.id.signup_email, "meera@example", "Please enter valid email address!!!!");
        // A null active network makes the screen see no connection, so the otherwise valid sign-up
        // stops at the connectivity check.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signUpSays(login, R.id.signup_email, "meera@example.com", "Please check internet connection!!!!");
        // Back leaves the sign-up form for the login form, where the offline check also applies.
        login.onBackPressed();
        type(login, R.id.form_username, "asha@example.com");
        type(login, R.id.form_password, "secret1");
        login.findViewById(R.id.form_btn_login).performClick();
        assertEquals("Please check internet connection!!!!", ShadowToast.getTextOfLatestToast());
        Device.idle();
        // The users list is checked at two entries and no user id saved, showing neither form
        // reached the server.
        assertEquals(2, stored("users"));
        assertEquals("", prefs("user_id"));
    }

    /** Offline, the feeds tab shows the page it cached, as far as the parser could read it, each update with its own locations to call. */
    @Test
    public void feedsOfflineShowTheCachedPage() throws Exception {
        // org.json accepts the single-quoted strings; the second entry has no images or locations,
        // and only the first is expected on screen.
        JSONObject cached = new JSONObject("{'error':'0','message':'','feeds':["
                + "{'feed_id':'9','display_date':'1714500000','modified_date':'1714500000','images':'','message':'Cached news',"
                + "'locations':[{'location_id':'2','name':'harbour mall','contact':['02087654321']}]},"
                + "{'feed_id':'8','display_date':'1714400000','modified_date':'1714400000','message':'An update without its images'}]}");
        // The cache lives in the preferences named after the package, under the feature id 101,
        // and is written before the network is removed and the home screen opens.
        Device.app().getSharedPreferences(Device.app().getPackageName(), 0).edit().putString("101", cached.toString()).commit();
        shadowOf((ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainMenuTypeThree menu = Device.openHome();
        ListView feeds = (ListView) menu.findViewById(R.id.feeds_1_listview);
        assertEquals(1, rows(feeds));
        assertEquals("Cached news", rowText(feeds, 0, R.id.feeds_1_list_item_UpdateMessage_TextView));
        // The calls button opens a dialog whose expandable list has one group per location of that
        // update, with its numbers as children.
        row(feeds, 0).findViewById(R.id.feeds_1_list_item_buttons_calls_RelativeLayout).performClick();
        ExpandableListView contacts = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.feeds_1_contact_list_expandableListView);
        assertEquals(1, contacts.getExpandableListAdapter().getGroupCount());
        assertEquals("02087654321", contacts.getExpandableListAdapter().getChild(0, 0));
    }

    /** A session the content server no longer knows gets its refusal shown, and the inbox stays empty. */
    @Test
    public void inboxShowsTheServersRefusal() throws Exception {
        // The token is changed on the server after login, so the token the device saved no longer
        // matches.
        Device.contentLogin("asha@example.com");
        server("users", "email", "asha@example.com").put("access_token", "signed-out-elsewhere");
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, 3);
        Device.waitUntil("the refusal", () -> "Please login to continue".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the inbox's adapter holds no rows.
        assertEquals(0, rows((ListView) menu.findViewById(R.id.notification_1_listview)));
    }

    /** Does the camera app's part: writes a photo where the media store entry the screen made points, and returns. */
    private static void takePhoto(Activity screen) throws Exception {
        // The screen must have started an image-capture intent; the photo path comes from the
        // media store entry it created.
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Cursor entries = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The last row of the query is taken as the entry the screen just inserted.
        entries.moveToLast();
        File photo = new File(entries.getString(0));
        entries.close();
        // The directory may not exist in Robolectric's file system, so it is created before
        // writing.
        photo.getParentFile().mkdirs();
        // Writes the fixed Base64 bytes to the path the screen expects to read.
        Files.write(photo.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // The result intent is empty, so the screen has to read the photo from the file written
        // above.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }

    private static void signUpSays(Login1Activity login, int field, String text, String toast) {
        // Field 0 skips typing, for a submit with the form as it stands.
        if (field != 0) {
            type(login, field, text);
        }
        login.findViewById(R.id.sign_up).performClick();
        // Only the latest toast is compared, so each step must raise its own toast.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static Login1Activity openLogin() {
        // The login screen is started with the app id and API key extras these tests always pass.
        Intent intent = new Intent(Device.app(), Login1Activity.class).putExtra("app_id", "77").putExtra("api_key", "key77");
        return Device.launch(Login1Activity.class, intent);
    }

    private static void tab(MainMenuTypeThree menu, int position) {
        // The tab views sit inside the first child of the sliding tabs view.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) menu.findViewById(R.id.sliding_tabs)).getChildAt(0);
        // Tabs are added once the menu has loaded, so the wait lasts until the wanted position
        // exists.
        Device.waitUntil("the tabs", () -> tabs.getChildCount() > position);
        tabs.getChildAt(position).performClick();
        Device.idle();
    }

    /** Opens the first location of the contact list the latest dialog shows and taps one of its numbers. */
    private static void tapContact(int number) {
        // The contact list of the latest dialog must be showing; its first group is the first
        // location.
        ExpandableListView contacts = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.feeds_1_contact_list_expandableListView);
        // Flat position 0 is the first group's header; clicking it expands the group, and its
        // children then take flat positions 1 onward, so number 1 lands on position 2.
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 1 + number, number);
        Device.idle();
    }

    /** Taps the text as a user does: the nearest view that listens to clicks. */
    private static void tapText(Activity screen, String text) {
        // Waits for the text to appear, then searches again, because the wait's lambda keeps no
        // result.
        Device.waitUntil(text, () -> find(screen.getWindow().getDecorView(), text) != null);
        View view = find(screen.getWindow().getDecorView(), text);
        // Climbs parents until one listens to clicks, as a tap on a label inside a clickable row
        // would reach that row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Device.idle();
    }

    private static View find(View view, String text) {
        // The match is on the whole text, exactly, not a part of it.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // Depth first, in child order, so the first match found is returned; null when no view
        // carries the text.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's rows, headers and footers aside. */
    private static int rows(ListView list) {
        // A missing adapter counts as zero rows; otherwise the adapter's count includes headers
        // and footers, so five rows with one footer count 6 and give 5.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // The position is shifted past headers, and a null convert view makes the adapter build a
        // new row view.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String rowText(ListView list, int position, int id) {
        // The row must contain a TextView with that id.
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private static String prefs(String key) {
        // Session values are kept in the UserDetails preferences; a missing key reads as an empty
        // string.
        return Device.app().getSharedPreferences("UserDetails", 0).getString(key, "");
    }

    /** How many items the stand-in has stored in that list. */
    private static int stored(String list) {
        try {
            // Wraps the server's checked exception so the count can be used inside waitUntil
            // lambdas.
            return Device.server.content.items(list).length();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject server(String list, String key, String value) throws Exception {
        // Searches in order and returns the first item whose value under the key equals the given
        // one; an item without that key reads as empty and matches only an empty value; null when
        // none matches.
        for (int i = 0; i < Device.server.content.items(list).length(); i++) {
            JSONObject item = Device.server.content.items(list).getJSONObject(i);
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }
}
