package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ecommerce_77.android.app.view.SlidingTabLayout;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /**
     * Job 2: the first five configured features and More as tabs, opened on the configured start
     * feature; content tabs show their own feature's content; a tab's title takes the colours of its
     * icon_path; Back walks back through the tabs chosen, then leaves.
     */
    @Test
    public void job02TabMenuShowsTheFirstFiveFeaturesAndMore() throws Exception {
        Device.activate("content.json");
        MainMenuTypeThree menu = Device.openHome();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.mainViewpager);
        Device.waitUntil("the start feature's tab", () -> pager.getCurrentItem() == 1);
        ViewGroup tabs = ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getTabStripView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_title)).getText().toString());
        }
        assertEquals(Arrays.asList("About us", "Website", "Cart", "Feedback", "Gallery", "More"), titles);

        WebView website = (WebView) menu.findViewById(R.id.webview_1_webview);
        assertEquals(Device.server.contentUrl + "img/page.html", shadowOf(website).getLastLoadedUrl());
        WebView about = (WebView) menu.findViewById(R.id.about_us_webview);
        assertTrue(shadowOf(about).getLastLoadData().data.contains("Family tailors since 1977"));

        TextView aboutTitle = (TextView) tabs.getChildAt(0).findViewById(R.id.tab_title);
        assertEquals(Color.parseColor("#333333"), aboutTitle.getCurrentTextColor());
        tabs.getChildAt(0).performClick();
        Device.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.parseColor("#ff0000"), aboutTitle.getCurrentTextColor());

        menu.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }
}
