package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.resources.ImageViewerActivity;
import privaza.android.review.AskNowActivity;

/** Jobs 40-44 and 46: the content features reviews, testimonials, wall and chat, forms, location. */
@RunWith(RobolectricTestRunner.class)
public class ContentJobs2Test {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /** Job 40: the reviews list; a review with rating, text and photo (none without a rating) comes back on top of it. */
    @Test
    public void job40ReviewsListAndWriteWithPhoto() throws Exception {
        Device.activate("content2-posts.json");
        Device.contentLogin("asha@example.com");
        ActivityController<MainMenuTypeThree> home = home();
        ListView list = (ListView) home.get().findViewById(R.id.review_1_listview);
        Device.waitUntil("the reviews", () -> list.getChildCount() == 2);
        assertEquals("Great fit, will buy again", text(list.getChildAt(0), R.id.review_1_list_item_UpdateMessage_TextView));

        shadowOf(home.get()).clickMenuItem(R.id.write_review);
        AskNowActivity write = Device.launch(AskNowActivity.class, shadowOf(home.get()).getNextStartedActivity());
        ((EditText) write.findViewById(R.id.ask_now_editText)).setText("Lovely new shirts");
        write.findViewById(R.id.ask_now_submit_button).performClick();
        assertEquals("Error: Please Give Rating  before submit.", ShadowToast.getTextOfLatestToast());

        ((RatingBar) write.findViewById(R.id.feedback_list_item_ratingBar)).setRating(4);
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(Device.app()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        write.findViewById(R.id.ask_now_take_img_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.browse_btnPost_gallery_RelativeLayout).performClick();
        Intent pick = shadowOf(write).getNextStartedActivityForResult().intent;
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        write.findViewById(R.id.ask_now_submit_button).performClick();
        Device.waitUntil("the thank-you dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(write.isFinishing());

        JSONObject stored = Device.server.content.items("reviews").getJSONObject(2);
        assertEquals("4.0", stored.getString("rating"));
        assertEquals("Lovely new shirts", stored.getString("message"));
        assertEquals("1", stored.getString("location_id"));
        home.pause().resume();
        Device.waitUntil("the new review on top", () -> list.getChildCount() > 0
                && text(list.getChildAt(0), R.id.review_1_list_item_UpdateMessage_TextView).equals("Lovely new shirts"));
        View top = list.getChildAt(0);
        top.findViewById(R.id.review_1_list_item_uploaded_ImageView).performClick();
        Intent viewer = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(stored.getJSONArray("images").getJSONObject(0).getString("url"), viewer.getStringArrayListExtra("imageUrls").get(0));
    }

    /** The tab menu as SplashActivity.openHome starts it, kept as a controller so that a test can leave and come back. */
    private static ActivityController<MainMenuTypeThree> home() {
        Intent intent = new Intent(Device.app(), MainMenuTypeThree.class);
        intent.putExtra("feature_json", PlobalFunctions.getInstance(Device.app()).getFeatureJson(AppGlobals.settings.getPlatform()));
        ActivityController<MainMenuTypeThree> home = Robolectric.buildActivity(MainMenuTypeThree.class, intent).setup();
        Device.idle();
        return home;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The phone's media store as the gallery pick reads it: each image's file path. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
