/*
 * Robolectric tests drive the app's screens on the Zepo platform. setUp starts the device and
 * activates it with zepo.json, and tearDown stops it. Each test opens screens through Device,
 * waits with Device.waitUntil, and asserts on texts, started intents, toasts and dialogs; some
 * first edit Device.server.zepo.store or stop the server to reach fallback and error paths.
 * RecyclerView contents are read through title, which scrolls to a position and reads that row,
 * and end, which looks for the No more products text. The package-private shown, row and tap
 * search only shown views and fire list item clicks.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ecommerce_77.android.app.activities.FilterActivity2;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.ProductActivity;
import ecommerce_77.android.app.activities.ProductDetailsActivity;
import ecommerce_77.android.app.activities.SearchProductActivity;
import ecommerce.privaza.zepo.network.SingleProductHandler;
import ecommerce.privaza.zepo.parsers.ProductParser;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppState;

/** Jobs 5-10 and 34 on the Zepo platform, behind the activation gate, against the stand-in store 501. */
@RunWith(RobolectricTestRunner.class)
public class ZepoShopTest {

    /**
     * Runs before each test: starts the device and then activates it with the zepo.json
     * configuration.
     */
    @Before
    public void setUp() throws Exception {
        Device.start();
        Device.activate("zepo.json");
    }

    @After
    public void tearDown() {
        // Runs after each test, including failing ones, as JUnit's @After does.
        Device.stop();
    }

    /** Job 5: banners, promo tiles and featured products down to the end text; banner taps open a category, a product, a web page. */
    @Test
    public void job05HomeShowsBannersPromosAndFeaturedProducts() throws Exception {
        MainMenuTypeThree menu = Device.openHome();
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        LinearLayout promos = (LinearLayout) menu.findViewById(R.id.home_screen_collections_LinearLayout);
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // Expects four banner pages and two promo tiles. The adapter count also covers pages the
        // ViewPager has not laid out.
        Device.waitUntil("the banners and promo tiles", () -> banners.isShown() && banners.getAdapter().getCount() == 4
                && promos.getChildCount() == 2);
        Device.waitUntil("the featured products", () -> grid.getAdapter().getItemCount() == 5);
        assertEquals("Featured Products", ((TextView) menu.findViewById(R.id.home_screen_collections_popular_product_textview)).getText().toString());
        // Banner pages carry their position as tag, so tag 0 finds the first page's view.
        banners.findViewWithTag(0).performClick();
        Intent category = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), category.getComponent().getClassName());
        // The category id travels as a string in the ID extra.
        assertEquals("10", category.getStringExtra("ID"));
        promos.getChildAt(1).performClick();
        Intent product = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        // The second promo tile opens the product page with the Product in the TAG extra, whose
        // getId is the store's product id.
        assertEquals("2004", ((Product) product.getSerializableExtra("TAG")).getId());
        // Jumps to page 3 without animation and idles, so that page's view exists before it is
        // looked up by tag.
        banners.setCurrentItem(3, false);
        Device.idle();
        banners.findViewWithTag(3).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), page.getComponent().getClassName());
        // The web banner's URL is the store's base URL plus front/our-story, nested inside
        // feature_details under elements_json.
        assertEquals(Device.server.zepoUrl + "front/our-story", new JSONObject(page.getStringExtra("feature_details"))
                .getJSONObject("elements_json").getString("webview_url"));

        // Scrolling to position 4 lays out the end of the list, where the end text must appear. A
        // product that is not featured must not be in the grid.
        grid.scrollToPosition(4);
        Device.waitUntil("the end of the list", () -> shown(grid, "No more products") != null);
        assertNotNull(shown(grid, "Oxford Shirt"));
        assertNotNull(shown(grid, "Cotton Kurta"));
        assertNull("not featured", shown(grid, "Chino Trousers"));
    }

    /** A store without products shows its home without the product list, instead of asking for products again and again. */
    @Test
    public void homeOfAStoreWithoutProductsHidesTheProductList() throws Exception {
        // Empties the served products before the home screen loads.
        Device.server.zepo.store.put("products", new JSONArray());
        MainMenuTypeThree menu = Device.openHome();
        View loading = menu.findViewById(R.id.home_screen_progressBar);
        // The progress bar hiding marks the end of loading. The grid must then stay hidden.
        Device.waitUntil("the home without products", () -> !loading.isShown());
        assertFalse(menu.findViewById(R.id.home_screen_collections_popular_product_gridview).isShown());
    }

    /** Job 6: the categories tab lists the categories; a group expands to its sub-categories, which open the product list. */
    @Test
    public void job06CategoriesOpenTheProductList() {
        MainMenuTypeThree menu = Device.openHome();
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.explist_itemCategories);
        Device.waitUntil("the categories", () -> shown(list, "Women") != null);
        // tap fires an item click on the group's row, which should expand it so the sub-categories
        // show.
        tap(list, "Men");
        Device.idle();
        assertNotNull(shown(list, "Trousers and belts"));
        tap(list, "Shirts");
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("ID"));
        // The title extra is keyed by the string resource R.string.title, not by a literal.
        assertEquals("Shirts", opened.getStringExtra(menu.getString(R.string.title)));
    }

    /** Job 7: a sub-category's products page to the end, sort by price, switch to the list, take the heart; an empty sub-category says so. */
    @Test
    public void job07ProductListSortsAndSwitchesView() {
        ProductActivity list = openCategory("Men", "Shirts");
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        // end() scrolls to the last item on each poll, so the wait passes only once paging has
        // reached the end text.
        Device.waitUntil("the shirts to the end", () -> end(products) != null);
        assertEquals("Oxford Shirt", title(products, 0));
        assertEquals("Linen Shirt", title(products, 1));

        list.findViewById(R.id.linear_layout_sort).performClick();
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        // The sort dialog offers four choices. sortOrdersOfACategory uses indices 1 to 3, so index
        // 0 is price high to low.
        assertEquals(4, sort.getListView().getCount());
        shadowOf(sort).clickOnItem(0);
        // After sorting by price high to low, Linen Shirt comes first, so it is the dearer of the
        // two.
        Device.waitUntil("the price order", () -> "Linen Shirt".equals(title(products, 0)));
        assertEquals("Oxford Shirt", title(products, 1));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_product_grid_list_view, 0);
        Device.idle();
        assertTrue(list.findViewById(R.id.txtView_product_name).isShown());
        // In list rows this button is the heart. The toast and the first AppState module show
        // Linen Shirt, now first in the list, was added to the wishlist.
        list.findViewById(R.id.imgView_remove_product).performClick();
        Device.idle();
        assertEquals(list.getString(R.string.adding_to_wishlist), ShadowToast.getTextOfLatestToast());
        assertEquals("Linen Shirt", AppState.getInstance(list).getModules().get(0).getProduct().getTitle());

        // Sarees has no products, so the list shows the empty-category message instead.
        ProductActivity empty = openCategory("Women", "Sarees");
        TextView message = (TextView) empty.findViewById(R.id.error_screen_description);
        Device.waitUntil("the empty category", () -> message.isShown());
        assertEquals(empty.getString(R.string.no_prod_for_category), message.getText().toString());
    }

    /** Job 8: the filter screen shows the last reply's facets; the list is asked again with the chosen values, and says so when none match. */
    @Test
    public void job08FilterRequeriesTheList() {
        ProductActivity list = openCategory("Men", "Shirts");
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        Device.waitUntil("the shirts to the end", () -> end(products) != null);

        // The filter screen's facets come from the last list reply. The Color facet opens with its
        // values.
        FilterActivity2 filter = openFilter(list);
        ListView facets = (ListView) filter.findViewById(R.id.filter2_category_lv);
        ListView values = (ListView) filter.findViewById(R.id.filter2_category_values_lv);
        assertNotNull(shown(facets, "Color"));
        assertNotNull(shown(values, "White"));
        tap(facets, "Size");
        Device.idle();
        assertNotNull(shown(values, "L"));
        // Scrolls the value list so the S row is laid out before row() looks for it.
        values.setSelection(2);
        Device.idle();
        row(values, "S").performClick();
        applyFilter(list, filter);
        // A null title at position 1 means Linen Shirt is the only size-S shirt.
        Device.waitUntil("the small shirts", () -> "Linen Shirt".equals(title(products, 0)) && title(products, 1) == null);

        // The reopened filter is expected to keep S. Adding Blue then asks for a product in both,
        // and there is none.
        filter = openFilter(list);
        row((ListView) filter.findViewById(R.id.filter2_category_values_lv), "Blue").performClick();
        applyFilter(list, filter);
        TextView message = (TextView) list.findViewById(R.id.error_screen_description);
        Device.waitUntil("no product for both", () -> message.isShown());
        assertEquals(list.getString(R.string.no_prod_for_filter), message.getText().toString());
    }

    private static FilterActivity2 openFilter(ProductActivity list) {
        list.findViewById(R.id.linear_layout_filter).performClick();
        // The filter screen is started for a result. Its intent is taken from the shadow and
        // launched by hand.
        return Device.launch(FilterActivity2.class, shadowOf(list).getNextStartedActivityForResult().intent);
    }

    /** Applies the filter screen's choice and hands its result back to the list, as Android does. */
    private static void applyFilter(ProductActivity list, FilterActivity2 filter) {
        filter.findViewById(R.id.filter2_apply_tv).performClick();
        // RESULT_OK is checked before delivery. receiveResult then hands the filter's result
        // intent to the list as onActivityResult would.
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(list).receiveResult(new Intent(list, FilterActivity2.class), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    /** Job 9: a featured product's images, prices and option pickers; picking options chooses the variant and the cart button follows its stock; the size chart; a sold-out product. */
    @Test
    public void job09ProductDetailsChooseTheVariant() {
        MainMenuTypeThree menu = Device.openHome();
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        Device.waitUntil("the featured products", () -> grid.getAdapter().getItemCount() == 5);
        grid.scrollToPosition(1);
        Device.idle();
        // Position 1 of the home grid holds the Oxford Shirt tile once scrolled into view.
        grid.getLayoutManager().findViewByPosition(1).performClick();
        ProductDetailsActivity details = Device.launch(ProductDetailsActivity.class, shadowOf(menu).getNextStartedActivity());
        TextView price = (TextView) details.findViewById(R.id.txt_price_discounted);
        // Waits for the White option, which appears only after the product is fetched again.
        Device.waitUntil("the fresh product", () -> shown(details.findViewById(R.id.activity_product_options_LinearLayout), "White") != null);
        assertEquals("Oxford Shirt", text(details, R.id.txt_product_title));
        assertEquals(1, ((ViewPager) details.findViewById(R.id.viewpager_product_images)).getAdapter().getCount());
        assertEquals("Rs. 1199.0", price.getText().toString());
        assertEquals("Rs. 1499.0", text(details, R.id.txt_price_mrp));
        // (1499 - 1199) / 1499 = 300 / 1499 ≈ 0.2001, shown as 20.01%.
        assertEquals("20.01% off", text(details, R.id.txt_discount_percent));
        assertEquals("Product Code: OX-BLU-M", text(details, R.id.txt_product_code));

        View options = details.findViewById(R.id.activity_product_options_LinearLayout);
        TextView cartButton = (TextView) details.findViewById(R.id.btn_add_to_cart);
        ((View) shown(options, "L").getParent()).performClick();
        assertEquals("Product Code: OX-BLU-L", text(details, R.id.txt_product_code));
        assertTrue("none left in blue L", !cartButton.isEnabled());
        ((View) shown(options, "White").getParent()).performClick();
        assertNull("only M comes in white", shown(options, "L"));
        assertTrue("no variant until every option has a value", !price.isShown());
        ((View) shown(options, "M").getParent()).performClick();
        // White M costs 1299 against 1499: 200 / 1499 ≈ 0.1334, shown as 13.34%.
        assertEquals("Rs. 1299.0", price.getText().toString());
        assertEquals("13.34% off", text(details, R.id.txt_discount_percent));
        assertEquals("Product Code: OX-WHT-M", text(details, R.id.txt_product_code));
        assertTrue(cartButton.isEnabled());

        details.findViewById(R.id.product_details_size_char_tv).performClick();
        // The size chart URL is the store's base URL with "zepo/" replaced by img/size-chart.png.
        assertEquals(Device.server.zepoUrl.replace("zepo/", "img/size-chart.png"), shadowOf(details).getNextStartedActivity().getStringExtra("url"));

        // Product 2005 is sold out, so the page shows the out-of-stock text on a disabled button.
        ProductDetailsActivity soldOut = openProduct("2005");
        TextView addToCart = (TextView) soldOut.findViewById(R.id.btn_add_to_cart);
        Device.waitUntil("the sold-out product", () -> "Silk Kurta".equals(text(soldOut, R.id.txt_product_title)));
        assertEquals(soldOut.getString(R.string.outOfStock), addToCart.getText().toString());
        assertTrue(!addToCart.isEnabled());
    }

    /** Job 9's fetch failure: a product the store no longer has gets the dialog; "try again" asks once more, "close" leaves. */
    @Test
    public void productDetailsFetchFailureOffersTryAgainAndClose() {
        // Product 2999 is not in the store, so the fetch fails and the failure dialog appears.
        ProductDetailsActivity details = openProduct("2999");
        Device.waitUntil("the fetch-failure dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.support.v7.app.AlertDialog failed = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(shown(failed.getWindow().getDecorView(), details.getString(R.string.product_fetch_fail)));
        // The positive button is try again. Its second failure opens a new dialog, so a different
        // latest dialog marks the retry.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitUntil("the second failure", () -> ShadowDialog.getLatestDialog() != failed);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(details.isFinishing());
    }

    /** Job 9's fetch, answered with a body that is not the product: the page is told it failed, so it does not wait on. */
    @Test
    public void productAnswerThatCannotBeReadIsAFailure() {
        List<Bundle> replies = new ArrayList<>();
        Messenger page = new Messenger(new Handler(Looper.getMainLooper(), answer -> replies.add(answer.getData())));
        // Sends a 200 status with an HTML body straight into the success callback, replying to the
        // page's messenger.
        new SingleProductHandler(11, page, Device.app(), null).onSuccess(200, null, "<html>busy</html>".getBytes());
        Device.waitUntil("the reply", () -> !replies.isEmpty());
        assertFalse(replies.get(0).getBoolean("REQUEST_STATUS"));
    }

    /** Job 10: typing asks for matching products after a pause and pages to the end; no match says so; clearing shows the categories. */
    @Test
    public void job10SearchAsYouType() {
        SearchProductActivity search = openSearch();
        EditText words = (EditText) search.findViewById(R.id.search_product_search_edittext);
        TextView heading = (TextView) search.findViewById(R.id.search_top_title_TextView);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_product_productlist_listview);
        ExpandableListView categories = (ExpandableListView) search.findViewById(R.id.search_categories_ExpandableListView);
        // The categories show before anything is typed.
        Device.waitUntil("the categories", () -> shown(categories, "Women") != null);

        words.setText("shirt");
        // pause() moves the looper clock past the type-ahead delay, so the search is sent.
        pause();
        Device.waitUntil("the shirts to the end", () -> end(results) != null);
        assertEquals("Search results for \"shirt\"", heading.getText().toString());
        assertEquals("Oxford Shirt", title(results, 0));
        assertEquals("Linen Shirt", title(results, 1));
        // While results are shown, the category list is hidden.
        assertTrue(!categories.isShown());

        words.setText("sweater");
        pause();
        // The no-match heading starts with the no_search_result string, and the result list is
        // hidden.
        Device.waitUntil("no match", () -> heading.getText().toString().startsWith(search.getString(R.string.no_search_result)));
        assertTrue(!results.isShown());

        search.findViewById(R.id.search_product_closeicon_imageview).performClick();
        Device.idle();
        // Closing clears the words and brings back the categories under the select-from-category
        // heading.
        assertEquals("", words.getText().toString());
        assertEquals(search.getString(R.string.select_from_category), heading.getText().toString());
        assertNotNull(shown(categories, "Men"));
    }

    /** Job 10's type-ahead: a reply for words the user has since changed is dropped; the new words' reply is shown. */
    @Test
    public void searchIgnoresTheReplyForOlderWords() throws InterruptedException {
        SearchProductActivity search = openSearch();
        EditText words = (EditText) search.findViewById(R.id.search_product_search_edittext);
        TextView heading = (TextView) search.findViewById(R.id.search_top_title_TextView);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_product_productlist_listview);
        words.setText("shirt");
        // The shirt search goes out after the pause. The words then change before its reply
        // arrives.
        pause();
        words.setText("kurta");
        // Waits on the real clock until the shirt reply is queued, then runs it with idle. It must
        // be dropped, so the heading still shows the kurta search and no results appear.
        replyPosted();
        Device.idle();
        assertEquals("Searching for \"kurta\"", heading.getText().toString());
        assertTrue(!results.isShown());
        // The kurta search now goes out after its own pause, and its results replace the heading.
        pause();
        Device.waitUntil("the kurtas", () -> heading.getText().toString().equals("Search results for \"kurta\""));
        assertEquals("Cotton Kurta", title(results, 0));
        assertEquals("Silk Kurta", title(results, 1));
    }

    /** Job 34: the product list's and the product screen's share buttons send the product's link. */
    @Test
    public void job34ShareAProduct() {
        ProductActivity list = openCategory("Men", "Shirts");
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        Device.waitUntil("the shirts", () -> "Linen Shirt".equals(title(products, 1)));
        products.getLayoutManager().findViewByPosition(1).findViewById(R.id.imageview_share_icon).performClick();
        // The shared text reads: Check out, the title, on Shop, then the store URL with /products/
        // and the product id.
        assertEquals("Check out Linen Shirt on Shop http://shop77.example.com/products/2002", shared(list));

        // Tapping the first row opens that product's page, whose share button must send the same
        // form of text.
        products.getLayoutManager().findViewByPosition(0).performClick();
        ProductDetailsActivity details = Device.launch(ProductDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        Device.waitUntil("the product", () -> "Oxford Shirt".equals(text(details, R.id.txt_product_title)));
        details.findViewById(R.id.img_share).performClick();
        assertEquals("Check out Oxford Shirt on Shop http://shop77.example.com/products/2001", shared(details));
    }

    /** Job 5's fallback: with no featured product the home screen shows the store's products as popular ones. */
    @Test
    public void homeFallsBackToAllProductsWithoutFeaturedOnes() throws JSONException {
        for (int i = 0; i < Device.server.zepo.store.getJSONArray("products").length(); i++) {
            // Marks every served product as not featured, which leaves the home screen no featured
            // products.
            Device.server.zepo.store.getJSONArray("products").getJSONObject(i).put("featured", false);
        }
        MainMenuTypeThree menu = Device.openHome();
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        TextView heading = (TextView) menu.findViewById(R.id.home_screen_collections_popular_product_textview);
        Device.waitUntil("all six products", () -> grid.getAdapter().getItemCount() == 8);
        // The heading switches from featured to popular products.
        Device.waitUntil("the popular heading", () -> "Popular Products".equals(heading.getText().toString()));
    }

    /** Job 5's error path: when the store does not answer, the home screen shows the error view with Retry. */
    @Test
    public void homeWithoutTheStoreShowsTheErrorView() {
        // Stops the server before the home screen loads, so every store request fails.
        Device.server.stop();
        MainMenuTypeThree menu = Device.openHome();
        View error = menu.findViewById(R.id.error_HomeScreen);
        Device.waitUntil("the error view", () -> error.isShown());
        assertTrue(menu.findViewById(R.id.error_screen_retry_btn).isShown());
    }

    /** Jobs 5-7 rest on the product list's local sorting (price high to low is job 7's): price low to high, discount, newest first. */
    @Test
    public void sortOrdersOfACategory() {
        MainMenuTypeThree menu = Device.openHome();
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        Device.waitUntil("the banners", () -> banners.isShown() && banners.getAdapter().getCount() == 4);
        // The first banner opens the category list, as job 5 shows.
        banners.findViewWithTag(0).performClick();
        ProductActivity men = Device.launch(ProductActivity.class, shadowOf(menu).getNextStartedActivity());
        RecyclerView products = (RecyclerView) men.findViewById(R.id.product_recyclerview);
        Device.waitUntil("the men's products", () -> "Leather Belt".equals(title(products, 3)));
        // This is the default order, before any sort is chosen.
        assertEquals("Oxford Shirt, Linen Shirt, Chino Trousers, Leather Belt", titles(products));
        // Index 2 sorts by discount, index 3 newest first, and index 1 price low to high, each
        // checked in turn.
        sort(men, 2);
        Device.waitUntil("the discount order", () -> "Chino Trousers, Oxford Shirt, Linen Shirt, Leather Belt".equals(titles(products)));
        sort(men, 3);
        Device.waitUntil("the newest first", () -> "Linen Shirt, Oxford Shirt, Chino Trousers, Leather Belt".equals(titles(products)));
        sort(men, 1);
        Device.waitUntil("the lowest price first", () -> "Leather Belt, Chino Trousers, Oxford Shirt, Linen Shirt".equals(titles(products)));
    }

    /** The Zepo product parser: options from options and sub-options, one variant per (sub-)option with its prices, discount, stock and code; a product without options is its own variant. */
    @Test
    public void zepoProductParserVariantRules() throws JSONException {
        Product oxford = parse("2001", false);
        // The option labels and choices come from the product's options and sub-options.
        assertEquals("Color [Blue, White]", oxford.getOptions().get(0).getLabel() + " " + oxford.getOptions().get(0).getChoices());
        assertEquals("Size [M, L]", oxford.getOptions().get(1).getLabel() + " " + oxford.getOptions().get(1).getChoices());
        // One variant for each sub-option combination gives three variants.
        assertEquals(3, oxford.getImages().size());
        Offer whiteM = oxford.getImages().get(2);
        // The variant's label is its id 3005 and its headline the code. Its options carry the
        // chosen color and size.
        assertEquals("3005 OX-WHT-M White M", whiteM.getLabel() + " " + whiteM.getHeadline() + " "
                + whiteM.getOptions().get(0).getLabel() + " " + whiteM.getOptions().get(1).getLabel());
        assertEquals(1499f, whiteM.getPrice(), 0);
        assertEquals(1299f, whiteM.getDiscountRate(), 0);
        // The compare price is 1499 and the price 1299; (1499 - 1299) / 1499 ≈ 13.34% off.
        assertEquals(13.34f, whiteM.getWeight(), 0.01);
        assertEquals(3, whiteM.getCount());
        // The second variant has zero stock, yet the product is not out of stock because others
        // remain.
        assertEquals(0, oxford.getImages().get(1).getCount());
        assertTrue(!oxford.isOutOfStock());
        // Without the original flag the first offer's image is the variant's; with it, the
        // product's own image.
        assertTrue(oxford.getOffers().get(0).getImageUrl().endsWith("/oxford-m.png"));
        assertTrue(parse("2001", true).getOffers().get(0).getImageUrl().endsWith("/oxford.png"));
        // getSourceUrl holds a JSON object whose data array carries the size chart URL.
        assertTrue(new JSONObject(oxford.getSourceUrl()).getJSONArray("data").getJSONObject(0).getString("url").endsWith("/size-chart.png"));

        Offer linenS = parse("2002", false).getImages().get(0);
        assertEquals("3011", linenS.getLabel());
        // The sum is zero only when both MRP and discount are zero, as they are for a variant sold
        // at full price.
        assertEquals("no MRP nor discount at the full price", 0f, linenS.getPrice() + linenS.getWeight(), 0);

        Offer chino = parse("2003", false).getImages().get(0);
        // A product without options becomes its own single variant: its label is the product id
        // 2003 and its one option is labelled Title.
        assertEquals("2003 CHINO Title", chino.getLabel() + " " + chino.getHeadline() + " " + chino.getOptions().get(0).getLabel());
        assertEquals(999f, chino.getDiscountRate(), 0);
        assertTrue(chino.isFlagged());
        assertEquals(40f, chino.getTax(), 0);
        // A stock of -1 is treated as unlimited, so the product is not out of stock while its
        // variant is not visible.
        assertTrue("-1 is unlimited stock", !parse("2004", false).isOutOfStock() && !parse("2004", false).getImages().get(0).isVisible());
        assertTrue(parse("2005", false).isOutOfStock());
    }

    /** A product of the stand-in's store as the Zepo parser reads it (original images or thumbnails). */
    private static Product parse(String id, boolean original) throws JSONException {
        // The loop has no bound. An id missing from the store ends with the JSONException that
        // getJSONObject throws past the array's end.
        JSONArray products = Device.server.zepo.store.getJSONArray("products");
        for (int i = 0; ; i++) {
            if (products.getJSONObject(i).getString("productId").equals(id)) {
                return new ProductParser(Device.app()).parseProduct(products.getJSONObject(i), original);
            }
        }
    }

    private static void sort(ProductActivity list, int option) {
        list.findViewById(R.id.linear_layout_sort).performClick();
        // option is the index of the item in the sort dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    /** The titles of the products the list shows, in order. */
    private static String titles(RecyclerView products) {
        StringBuilder titles = new StringBuilder();
        // Stops at the first position that yields no row. Each title call scrolls the list.
        for (int i = 0; title(products, i) != null; i++) {
            titles.append(i > 0 ? ", " : "").append(title(products, i));
        }
        return titles.toString();
    }

    /** The text a screen just handed to the share chooser. */
    private static String shared(Activity screen) {
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Waits (at most 10 s) for a server reply to be posted to the main looper, without running it yet. */
    private static void replyPosted() throws InterruptedException {
        // Polls at most 500 times, 20 ms apart, which is about 10 seconds. It stops as soon as the
        // main looper has something queued.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
    }

    /** The toolbar's search button on the home screen, and the search screen it starts. */
    private static SearchProductActivity openSearch() {
        MainMenuTypeThree menu = Device.openHome();
        // The search action is found by id on the home screen and clicked directly.
        menu.findViewById(R.id.action_search).performClick();
        return Device.launch(SearchProductActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    /** The user stops typing: the type-ahead's delay passes. */
    private static void pause() {
        // Advances the main looper's clock by 600 ms without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Opens a product known by its id only, as a deep link or a banner does. */
    private static ProductDetailsActivity openProduct(String id) {
        Product product = new Product();
        // For this parser the product's id is carried by setManufacturer. The ID extra is set to
        // 0.
        product.setManufacturer(id);
        Intent intent = new Intent(Device.app(), ProductDetailsActivity.class);
        intent.putExtra("TAG", product);
        intent.putExtra("ID", 0);
        return Device.launch(ProductDetailsActivity.class, intent);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Opens the categories tab's sub-category as the user taps it, and the product list it starts. */
    private static ProductActivity openCategory(String group, String child) {
        MainMenuTypeThree menu = Device.openHome();
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.explist_itemCategories);
        // Waits until the group shows, taps it to expand it, then taps the child, which starts the
        // product list.
        Device.waitUntil("the categories", () -> shown(list, group) != null);
        tap(list, group);
        Device.idle();
        tap(list, child);
        return Device.launch(ProductActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    /** The title of the product the list shows at that position once scrolled to it, null past its products. */
    private static String title(RecyclerView products, int position) {
        // Scrolling and idling first lets the row be laid out. findViewByPosition returns null for
        // a position past the list's end.
        products.scrollToPosition(position);
        Device.idle();
        View row = products.getLayoutManager().findViewByPosition(position);
        TextView title = row == null ? null : (TextView) row.findViewById(R.id.txt_product_title);
        return title == null ? null : title.getText().toString();
    }

    /** The list's end text, once the list has paged to its end and is scrolled down to it. */
    private static View end(RecyclerView list) {
        // Scrolls to the last item on each call so the end text, if present, is laid out.
        if (list.getAdapter() != null) list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return shown(list, "No more products");
    }

    /** The list row that shows this text. */
    static View row(android.widget.AbsListView list, String text) {
        // getPositionForView gives the adapter position, and subtracting the first visible
        // position turns it into a child index. A text not shown makes shown return null and the
        // lookup fail.
        return list.getChildAt(list.getPositionForView(shown(list, text)) - list.getFirstVisiblePosition());
    }

    /** Taps the list row that shows this text. */
    static void tap(android.widget.AbsListView list, String text) {
        View row = row(list, text);
        // Fires the list's item click with the row's adapter position and an id of 0.
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The shown view (or its list row) that holds a TextView with this text, or null. */
    static View shown(View root, String text) {
        // Stops at a hidden view. contentEquals compares the text as a CharSequence without
        // calling toString.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
