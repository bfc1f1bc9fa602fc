package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ecommerce_77.android.app.activities.ReviewActivity;

@RunWith(RobolectricTestRunner.class)
public class AppCodeTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /** Job 4: an empty code is refused on the screen; a code goes to init, whose refusal is shown. */
    @Test
    public void job04AppCodeShowsTheServersRefusal() throws Exception {
        ReviewActivity screen = open();
        // Clicked before any text is typed, to reach the empty-code check.
        screen.findViewById(R.id.review_main_button).performClick();
        assertEquals("Please Enter Code", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.review_main_editText)).setText("PREVIEW77");
        screen.findViewById(R.id.review_main_button).performClick();
        // Read from the server's store, so the test follows whatever refusal message the fixture
        // holds.
        String refusal = Device.server.content.store.getString("inactive_message");
        // Init answers in the background, so the toast is polled for rather than asserted at once.
        Device.waitUntil("the refusal's message", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The content server cannot be reached: "Failed to contact server!!!". */
    @Test
    public void appCodeWithoutTheServerSaysSo() throws Exception {
        ReviewActivity screen = open();
        // Stopped only after open(), which needs the server once to store the base URL.
        Device.server.stop();
        ((EditText) screen.findViewById(R.id.review_main_editText)).setText("PREVIEW77");
        screen.findViewById(R.id.review_main_button).performClick();
        Device.waitUntil("the failure", () -> "Failed to contact server!!!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The app-code screen as a logout leaves it, once it has the content server's address. */
    private static ReviewActivity open() {
        ReviewActivity screen = Device.launch(ReviewActivity.class, new Intent(Device.app(), ReviewActivity.class));
        // Clicks come only after base_url exists in BaseUrlPreference, so the code has an address
        // to be sent to.
        Device.waitUntil("the base URL", () -> Device.app().getSharedPreferences("BaseUrlPreference", 0).contains("base_url"));
        return screen;
    }
}
