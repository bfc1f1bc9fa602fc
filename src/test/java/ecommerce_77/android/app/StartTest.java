package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ecommerce_77.android.app.activities.SplashActivity;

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

    /** Job 1: the stand-in refuses the activation, so the start ends on the expired screen. */
    @Test
    public void job01StartShowsTheExpiredScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView expired = (TextView) splash.findViewById(R.id.ui_expire_textView);
        Device.waitUntil("the expired screen", () -> expired.isShown());
        assertEquals(splash.getString(R.string.app_inactive_message), expired.getText().toString());
    }
}
