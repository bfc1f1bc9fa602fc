/*
 * Robolectric tests of the tab menu opened after an activation. They check which features become
 * tabs and what those tabs show, how Back walks the chosen tabs, and how shop links and an install
 * referrer lead to a product or a collection. Device.start gives each test a fresh server and
 * reset statics, and Device.stop closes its screens, so tests share no state. Device.activate must
 * run before a screen opens, since openHome reads the start feature it loads. Links are tested by
 * launching the menu with the intent SplashActivity would pass on, then launching whatever the
 * menu started next.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ecommerce_77.android.app.activities.ProductActivity;
import ecommerce_77.android.app.activities.SplashActivity;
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
        Device.activate("tabs.json");
        MainMenuTypeThree menu = Device.openHome();
        ViewPager pager = (ViewPager) menu.findViewById(R.id.mainViewpager);
        // The pager settles only after the looper runs, so this polls; index 1 is the Website tab
        // in the title order asserted below.
        Device.waitUntil("the start feature's tab", () -> pager.getCurrentItem() == 1);
        ViewGroup tabs = ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getTabStripView();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Titles are read from each tab view in strip order.
            titles.add(((TextView) tabs.getChildAt(i).findViewById(R.id.tab_title)).getText().toString());
        }
        assertEquals(Arrays.asList("About us", "Website", "Cart", "Feedback", "Gallery", "More"), titles);

        WebView website = (WebView) menu.findViewById(R.id.webview_1_webview);
        // Website loads a page from the server's content URL, while About us is given its text as
        // data rather than a URL.
        assertEquals(Device.server.contentUrl + "img/page.html", shadowOf(website).getLastLoadedUrl());
        WebView about = (WebView) menu.findViewById(R.id.about_us_webview);
        assertTrue(shadowOf(about).getLastLoadData().data.contains("Family tailors since 1977"));

        TextView aboutTitle = (TextView) tabs.getChildAt(0).findViewById(R.id.tab_title);
        // #333333 is the title colour while About us is not chosen, and #ff0000 once its tab is
        // clicked.
        assertEquals(Color.parseColor("#333333"), aboutTitle.getCurrentTextColor());
        tabs.getChildAt(0).performClick();
        Device.idle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.parseColor("#ff0000"), aboutTitle.getCurrentTextColor());

        // The first Back returns to tab 1, chosen before About us; the second finds no earlier tab
        // and finishes the menu.
        menu.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    /** Job 39: a gallery among the first five features is a tab showing its images. */
    @Test
    public void job39GalleryAsATabShowsItsImages() throws Exception {
        Device.activate("tabs.json");
        MainMenuTypeThree menu = Device.openHome();
        ViewGroup tabs = ((SlidingTabLayout) menu.findViewById(R.id.sliding_tabs)).getTabStripView();
        // Six tab views (five features and More) mean the strip is built, so index 4, Gallery, can
        // be clicked.
        Device.waitUntil("the tabs", () -> tabs.getChildCount() == 6);
        tabs.getChildAt(4).performClick();
        Device.waitUntil("the gallery's images", () -> {
            // The grid may not exist until the gallery opens, hence the null check on each poll.
            GridView images = (GridView) menu.findViewById(R.id.gallery_1_layout_grid_view);
            return images != null && images.isShown() && images.getAdapter().getCount() == 1;
        });
    }

    /**
     * Job 3: a link to the shop's host reaches the app; /products/<id> opens that product and
     * /collections/<id>?title= the collection's product list; an install referrer is followed once.
     */
    @Test
    public void job03DeepLinksOpenTheProductAndTheCollection() throws Exception {
        Device.activate("zepo.json");
        String host = Device.app().getString(R.string.deep_link_host);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(host + "/products/2001"));
        // Resolving to SplashActivity shows that a link on deep_link_host enters the app there.
        assertEquals(SplashActivity.class.getName(), Device.app().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        // The link rides as the intent's data, and the menu is expected to start the product
        // screen for product 2001.
        Activity product = follow(Device.launch(MainMenuTypeThree.class, home(link.getData())));
        TextView productTitle = (TextView) product.findViewById(R.id.txt_product_title);
        Device.waitUntil("the linked product", () -> "Oxford Shirt".equals(productTitle.getText().toString()));

        Activity collection = follow(Device.launch(MainMenuTypeThree.class, home(Uri.parse(host + "/collections/10?title=Men"))));
        assertTrue(collection instanceof ProductActivity);
        assertEquals("Men", ((Toolbar) collection.findViewById(R.id.toolbar)).getTitle().toString());
        View products = collection.findViewById(R.id.product_recyclerview);
        Device.waitUntil("the collection's products", () -> ZepoShopTest.shown(products, "Oxford Shirt") != null);

        // The referrer broadcast is aimed at the app's own package; idle lets its receiver handle
        // the path before the next menu start.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "products/2002");
        Device.app().sendBroadcast(referrer.setPackage(Device.app().getPackageName()));
        Device.idle();
        Activity referred = follow(Device.launch(MainMenuTypeThree.class, home(null)));
        TextView referredTitle = (TextView) referred.findViewById(R.id.txt_product_title);
        Device.waitUntil("the referred product", () -> "Linen Shirt".equals(referredTitle.getText().toString()));
        MainMenuTypeThree again = Device.launch(MainMenuTypeThree.class, home(null));
        // A second start without a link must start nothing, which shows the referrer is used once.
        assertNull("the referrer is followed once", shadowOf(again).getNextStartedActivity());
    }

    /** The intent SplashActivity.openHome starts the menu with, carrying the link it received. */
    private static Intent home(Uri data) {
        // A null Uri gives an intent with no data, as a start without a link would.
        return new Intent(Device.app(), MainMenuTypeThree.class).putExtra("feature_json", "").setData(data);
    }

    /** Starts the screen the menu opened, as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity follow(MainMenuTypeThree menu) throws Exception {
        // getNextStartedActivity removes the recorded intent; its component class is loaded and
        // launched with that same intent, so its extras reach the screen.
        Intent next = shadowOf(menu).getNextStartedActivity();
        return Device.launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }
}
