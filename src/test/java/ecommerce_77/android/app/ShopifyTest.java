/*
 * Robolectric tests drive the app's screens and request layer against a Shopify-style shop served
 * by the Device helper. Before each test the device is started and then activated with
 * shopify.json. Each test opens a screen through Device, waits on a condition with
 * Device.waitUntil, and then asserts on view texts, started intents, dialogs or handler replies.
 * Some tests first edit the served shop's JSON (Device.server.shop.store), so the change applies
 * only to that test. The private helpers at the end walk the view tree: find and collect search
 * depth-first for shown TextViews, click climbs to the nearest clickable view, and products,
 * heartOf and tab locate parts of the home screen.
 */
package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.webkit.WebView;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ecommerce.privaza.shopify.api.SingleProductHandler;
import ecommerce.privaza.shopify.api.WishListTask;
import ecommerce.privaza.shopify.common.RequestHandler;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;
import ecommerce_77.android.app.activities.ContactUsActivity;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.ProductActivity;
import ecommerce_77.android.app.activities.ProductDetailsActivity;
import ecommerce_77.android.app.activities.SearchProductActivity;
import ecommerce_77.android.app.activities.ThankYouActivity;
import ecommerce_77.android.app.cart.AppDispatcher;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppState;

/** The Shopify platform's jobs, behind the activation gate, against the stand-in's shop. */
@RunWith(RobolectricTestRunner.class)
public class ShopifyTest {

    /**
     * Runs before each test: starts the device and then activates it with the shopify.json
     * configuration, so each test begins on an activated app.
     */
    @Before
    public void setUp() throws Exception {
        Device.start();
        Device.activate("shopify.json");
    }

    @After
    public void tearDown() {
        // Runs after each test, including failing ones, as JUnit's @After does.
        Device.stop();
    }

    /** Job 5: proxy banners (the unpublished one left out), the promo tile and the featured products. */
    @Test
    public void job05HomeShowsBannersPromosAndFeaturedProducts() {
        MainMenuTypeThree menu = Device.openHome();
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        ViewGroup promos = (ViewGroup) menu.findViewById(R.id.home_screen_collections_LinearLayout);
        TextView heading = (TextView) menu.findViewById(R.id.home_screen_collections_popular_product_textview);
        // The grid's shown product titles must be exactly these two, in this order. products()
        // scrolls the grid to position 1 on every poll, so the tiles are laid out before their
        // titles are read.
        Device.waitUntil("featured products", () -> texts(products(menu), R.id.txt_product_title).equals(List.of("Oxford Shirt", "Cotton Kurta")));
        // The adapter's count is used rather than the child count, so banner pages the ViewPager
        // has not yet laid out still count.
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(1, promos.getChildCount());
        assertEquals("Featured", heading.getText().toString());
    }

    /** Job 6: the navigation links as categories; a group with links opens, a tagged collection opens its products. */
    @Test
    public void job06CategoriesOpenTheProductsOfALink() {
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, "Categories");
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.explist_itemCategories);
        // groups() reads each group's slug, not a display text, so the list must hold exactly
        // these four slugs in this order.
        Device.waitUntil("navigation links", () -> groups(list).equals(List.of("Men", "Kurtas on sale", "Oxford Shirt", "About us")));
        // The TextView is not clickable, so click() climbs to its row in the ExpandableListView
        // and fires an item click there. The next wait checks that the child links then show.
        click(find(menu, "Men"));
        Device.waitUntil("the links under Men", () -> shown(menu, "Shirts") && shown(menu, "Trousers"));
        click(find(menu, "Kurtas on sale"));
        // A tagged collection starts the product list instead of expanding. Robolectric only
        // records started activities, so the intent is taken from the shadow and launched by hand.
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        ProductActivity products = Device.launch(ProductActivity.class, started);
        Device.waitUntil("the tagged products", () -> shown(products, "Cotton Kurta"));
    }

    /** Job 7: a home banner's collection, listed from the admin API, then sorted by price again by the shop. */
    @Test
    public void job07ProductListOfACollectionSortsByPrice() {
        MainMenuTypeThree menu = Device.openHome();
        // Banners arrive asynchronously, so the test waits until at least one pager item image
        // exists before tapping it.
        Device.waitUntil("the banners", () -> menu.findViewById(R.id.pager_item_imageView) != null);
        click(menu.findViewById(R.id.pager_item_imageView));
        Intent started = shadowOf(menu).getNextStartedActivity();
        ProductActivity list = Device.launch(ProductActivity.class, started);
        Device.waitUntil("the collection", () -> shown(list, "Oxford Shirt") && shown(list, "Linen Trousers"));
        assertEquals(List.of("Oxford Shirt", "Linen Trousers"), texts(list, R.id.txt_product_title));
        click(list.findViewById(R.id.linear_layout_sort));
        // Lets the sort dialog show, so that choose() finds it as the latest dialog.
        Device.idle();
        choose("Price: High to Low");
        // Sorting by price in descending order swaps the two titles, which makes Linen Trousers
        // the dearer of the pair.
        Device.waitUntil("the sorted collection", () -> texts(list, R.id.txt_product_title).equals(List.of("Linen Trousers", "Oxford Shirt")));
    }

    /** Job 9: the fresh product's variants, prices, vendor and description page; the cart button follows the chosen variant's stock. */
    @Test
    public void job09ProductDetailsShowVariantsAndStock() {
        ProductDetailsActivity details = oxfordShirt();
        assertEquals("Rs. 1199.0", text(details, R.id.txt_price_discounted));
        assertEquals("Rs. 1499.0", text(details, R.id.txt_price_mrp));
        // The percentage is (1499 - 1199) / 1499 = 300 / 1499 ≈ 0.2001, shown to two decimal
        // places.
        assertEquals("20.01% off", text(details, R.id.txt_discount_percent));
        assertEquals("Sold By: Plobal Wear", text(details, R.id.txt_product_sold_by));
        WebView description = (WebView) details.findViewById(R.id.txt_description_value);
        // The description is loaded as the product's page on the shop host with view=mobile. The
        // URL is read back through the WebView shadow.
        assertEquals("https://" + Device.server.shopHost + "/products/oxford-shirt?view=mobile", shadowOf(description).getLastLoadedUrl());
        TextView addToCart = (TextView) details.findViewById(R.id.btn_add_to_cart);
        // Choosing size L selects the variant with no stock, so the button shows the out-of-stock
        // text and is disabled. Choosing M then restores it.
        click(find(details, "L"));
        assertEquals(details.getString(R.string.outOfStock), addToCart.getText().toString());
        assertTrue(!addToCart.isEnabled());
        click(find(details, "M"));
        assertEquals(details.getString(R.string.addToCart), addToCart.getText().toString());
        assertTrue(addToCart.isEnabled());
    }

    /** Job 10: type-ahead search by title (the unpublished match left out); a keyword nothing matches says so; clearing it lists the categories. */
    @Test
    public void job10SearchFindsProductsByTitle() {
        MainMenuTypeThree menu = Device.openHome();
        shadowOf(menu).clickMenuItem(R.id.action_search);
        SearchProductActivity search = Device.launch(SearchProductActivity.class, shadowOf(menu).getNextStartedActivity());
        EditText keywords = (EditText) search.findViewById(R.id.search_product_search_edittext);
        keywords.setText("s");
        // Advances the main looper's clock by one second, so any search posted with a delay after
        // typing gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Device.waitUntil("the matches", () -> shown(search, "Oxford Shirt") && shown(search, "Linen Trousers"));
        assertTrue(!shown(search, "Silk Scarf") && !shown(search, "Cotton Kurta"));
        keywords.setText("zzz");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The no-match heading quotes the keyword, so the quoted "zzz" tells this state apart from
        // the results of the earlier "s" search.
        Device.waitUntil("no match", () -> text(search, R.id.search_top_title_TextView).contains("\"zzz\""));
        // The close icon clears the keyword, which should bring back the category list.
        search.findViewById(R.id.search_product_closeicon_imageview).performClick();
        ExpandableListView categories = (ExpandableListView) search.findViewById(R.id.search_categories_ExpandableListView);
        Device.waitUntil("the categories", () -> categories.isShown() && find(categories, "Men") != null);
        assertEquals("each category once", 4, categories.getExpandableListAdapter().getGroupCount());
    }

    /** Job 14: hearts kept on the device; on the next start the favourites are refreshed from the shop, newest first. */
    @Test
    public void job14FavouritesAreRefreshedFromTheShop() throws Exception {
        MainMenuTypeThree menu = Device.openHome();
        Device.waitUntil("featured products", () -> find(products(menu), "Cotton Kurta") != null);
        // Hearts are tapped on the home grid's tiles. heartOf finds the heart inside the tile that
        // holds the title.
        click(heartOf(menu, "Oxford Shirt"));
        click(heartOf(menu, "Cotton Kurta"));
        // Index 2 of the served products array is renamed, so a refresh from the shop must show
        // the new title instead of the one saved at heart time.
        Device.server.shop.store.getJSONArray("products").getJSONObject(2).put("title", "Cotton Kurta Set");
        // A fresh openHome stands for the next start, when the favourites are fetched again.
        MainMenuTypeThree again = Device.openHome();
        tab(again, "Profile");
        RecyclerView favourites = (RecyclerView) again.findViewById(R.id.recyclelist_layout_favorite);
        // indexOf equal to 0 means the renamed product heads the list. It was hearted last, so
        // this checks newest-first order.
        Device.waitUntil("the refreshed favourites", () -> texts(again, R.id.txtView_product_name).indexOf("Cotton Kurta Set") == 0);
        assertEquals(2, favourites.getAdapter().getItemCount());

        // Setting published_at to JSONObject.NULL unpublishes the product. The next start must
        // then drop it, leaving one of the two favourites.
        Device.server.shop.store.getJSONArray("products").getJSONObject(2).put("published_at", JSONObject.NULL);
        MainMenuTypeThree later = Device.openHome();
        tab(later, "Profile");
        RecyclerView left = (RecyclerView) later.findViewById(R.id.recyclelist_layout_favorite);
        // The adapter may not be set yet on the newly opened screen, so it is checked for null
        // before its count is read.
        Device.waitUntil("the unpublished product dropped", () -> left.getAdapter() != null && left.getAdapter().getItemCount() == 1);
    }

    /** A favourite whose product has no options opens the variant chooser on add to cart. */
    @Test
    public void favouriteWithoutOptionsOpensTheVariantChooser() throws Exception {
        // Product index 0, the Oxford Shirt, is given an empty options array before the home
        // screen loads it.
        Device.server.shop.store.getJSONArray("products").getJSONObject(0).put("options", new JSONArray());
        MainMenuTypeThree menu = Device.openHome();
        Device.waitUntil("featured products", () -> find(products(menu), "Oxford Shirt") != null);
        click(heartOf(menu, "Oxford Shirt"));
        tab(menu, "Profile");
        RecyclerView favourites = (RecyclerView) menu.findViewById(R.id.recyclelist_layout_favorite);
        // The overlay is looked up beside the favourites list. The wait below requires it hidden
        // as well as one row present, so the tap lands after the favourite is synced.
        View syncing = ((View) favourites.getParent()).findViewById(R.id.product_details_transparent_view);
        Device.waitUntil("the synced favourite", () -> favourites.getChildCount() == 1 && !syncing.isShown());
        click(favourites.getChildAt(0).findViewById(R.id.btn_add_to_cart));
        // The variant chooser is an ordinary dialog, so seeing the latest dialog showing is the
        // whole check.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Job 24: the checkout page of the cart's variants; the shop's thank_you page leads to the thank-you screen. */
    @Test
    public void job24WebCheckoutOfTheCart() {
        ProductDetailsActivity details = oxfordShirtInTheCart();
        // feature_details is a JSON string. feature_name Checkout with container_id 1 asks the
        // container for the checkout web page.
        Intent checkout = new Intent(details, MainActivityContainer.class).putExtra("feature_details", "{\"feature_name\":\"Checkout\",\"container_id\":\"1\"}");
        MainActivityContainer container = Device.launch(MainActivityContainer.class, checkout);
        WebView page = (WebView) container.findViewById(R.id.webview_1_webview);
        // The cart path uses the variant:quantity form. Here the cart holds variant 7101 once.
        String cartUrl = "https://" + Device.server.shopHost + "/cart/7101:1";
        Device.waitUntil("the checkout page", () -> cartUrl.equals(shadowOf(page).getLastLoadedUrl()));
        // Calls the WebView client's URL hook directly with a thank_you URL, as if the page had
        // navigated there. The container must answer by starting the thank-you screen.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://" + Device.server.shopHost + "/checkouts/c1/thank_you");
        Intent thanks = shadowOf(container).getNextStartedActivity();
        assertEquals(ThankYouActivity.class.getName(), thanks.getComponent().getClassName());
    }

    /** Job 26: the order placed message, the cart cleared, and the shop's account page to track the order. */
    @Test
    public void job26ThankYouClearsTheCartAndTracksTheOrder() {
        ProductDetailsActivity details = oxfordShirtInTheCart();
        Intent intent = new Intent(details, ThankYouActivity.class).putExtra("url", "https://" + Device.server.shopHost + "/checkouts/c1/thank_you");
        ThankYouActivity thanks = Device.launch(ThankYouActivity.class, intent);
        Device.waitUntil("the order message", () -> "Order Placed Successfully..".equals(text(thanks, R.id.thank_you_order_placed_textview)));
        assertEquals("Thank You", thanks.getTitle().toString());
        // The cart is read as AppState bookmarks. oxfordShirtInTheCart left exactly one, so an
        // empty list shows the thank-you screen cleared it.
        Device.waitUntil("the cart cleared", () -> AppState.getInstance(thanks).getBookmarks().isEmpty());
        click(thanks.findViewById(R.id.thank_you_order_trackorder_button));
        Device.waitUntil("the account page", () -> shadowOf(thanks).peekNextStartedActivity() != null);
        // The extra is JSON written by org.json, which escapes slashes as \/, hence the
        // backslashes in the expected account path.
        assertTrue(shadowOf(thanks).getNextStartedActivity().getStringExtra("feature_details").contains("\\/account\\/login\\/"));
    }

    /** Job 28: the profile's my-account tab shows the shop's account page. */
    @Test
    public void job28MyAccountShowsTheShopAccountPage() {
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, "Profile");
        click(menu.findViewById(R.id.txtView_My_Account));
        WebView account = (WebView) menu.findViewById(R.id.profile_page_my_account_webview);
        // The my-account WebView must be both shown and loaded with the shop's /account/login/
        // page.
        Device.waitUntil("the account page", () -> account.isShown()
                && ("https://" + Device.server.shopHost + "/account/login/").equals(shadowOf(account).getLastLoadedUrl()));
    }

    /** Job 29: contact us shows the shop's address and phone from shop.json. */
    @Test
    public void job29ContactUsShowsTheShopAddress() {
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, "More");
        // Waits until the shop response is stored under SHOP_RESPONSE in preferences named after
        // the package, before contact us is opened.
        Device.waitUntil("the shop's details", () -> Device.app().getSharedPreferences(Device.app().getPackageName(), 0).contains("SHOP_RESPONSE"));
        click(menu.findViewById(R.id.layout_contact_us));
        ContactUsActivity contact = Device.launch(ContactUsActivity.class, shadowOf(menu).getNextStartedActivity());
        // Runs three seconds of delayed main-looper work, so tasks the contact screen posts with a
        // delay have a chance to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Device.waitUntil("the shop's contact", () -> "02012345678".equals(text(contact, R.id.txtView_contact_number)));
        // The address is joined with newlines: street, city with postcode, region, then country.
        assertEquals("12 Main Street\nPune 411001\nMaharashtra\nIndia", text(contact, R.id.txtView_reach_us_at_address));
    }

    /** Job 30: published pages and policies with a body are listed; a page opens its text, a policy its web page. */
    @Test
    public void job30InfoPagesAndPolicies() {
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, "More");
        View pages = menu.findViewById(R.id.more_info_LinearLayout);
        View policies = menu.findViewById(R.id.more_LinearLayout);
        // Both lists are read by item id within their own containers, so page titles and policy
        // titles cannot mix.
        Device.waitUntil("pages and policies", () -> texts(pages, R.id.more_list_item_TextView).equals(List.of("About us", "Size guide"))
                && texts(policies, R.id.more_list_item_TextView).equals(List.of("Refund policy", "Privacy policy")));
        click(find(pages, "Size guide"));
        MainActivityContainer page = Device.launch(MainActivityContainer.class, shadowOf(menu).getNextStartedActivity());
        // pageText returns an empty string until the page view has been given HTML, so contains()
        // keeps failing until the text arrives.
        Device.waitUntil("the page text", () -> pageText(page).contains("M fits 38-40."));
        click(find(policies, "Refund policy"));
        // A policy leaves the app through an intent whose data is the policy URL on the shop host.
        // Its text is not shown in the container.
        assertEquals("https://" + Device.server.shopHost + "/policies/refund-policy", shadowOf(menu).getNextStartedActivity().getDataString());
    }

    /** Home without proxy banners: smart collections become banners, published custom collections promos, all products the grid. */
    @Test
    public void homeFallsBackToCollectionsAndAllProducts() throws Exception {
        JSONObject shop = Device.server.shop.store;
        // put returns the same object, so both banner arrays are emptied in one chain and the home
        // screen must fall back to collections.
        shop.put("banners", new JSONArray()).put("promo_banners", new JSONArray());
        // Removes the third smart collection, which leaves the two collection banners the wait
        // below expects.
        shop.getJSONArray("smart_collections").remove(2);
        MainMenuTypeThree menu = Device.openHome();
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        ViewGroup promos = (ViewGroup) menu.findViewById(R.id.home_screen_collections_LinearLayout);
        Device.waitUntil("all products", () -> find(products(menu), "Linen Trousers") != null);
        Device.waitUntil("collection banners", () -> banners.getAdapter() != null && banners.getAdapter().getCount() == 2);
        Device.waitUntil("the custom collection promo", () -> promos.getChildCount() == 1);
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        // Scrolls to the last item so its tile is laid out. Cotton Kurta must then be visible, and
        // Silk Scarf must be found nowhere in the shown tree.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        Device.waitUntil("the last product", () -> shown(menu, "Cotton Kurta"));
        assertTrue(!shown(menu, "Silk Scarf"));
    }

    /** Categories without navigation links: the custom collections' pages, then the smart collections' pages, each once. */
    @Test
    public void categoriesFallBackToPagedCollections() throws Exception {
        // With no navigation links the categories tab must build its groups from collections.
        Device.server.shop.store.put("links", new JSONArray());
        MainMenuTypeThree menu = Device.openHome();
        tab(menu, "Categories");
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.explist_itemCategories);
        // Custom collections come first, then smart collections, each identified by slug.
        Device.waitUntil("the collections", () -> groups(list).equals(List.of("Summer Edit", "Men", "Women", "Featured")));
        // Idling one more second and then comparing again checks that a later page of collections
        // does not add a group twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Summer Edit", "Men", "Women", "Featured"), groups(list));
    }

    /**
     * Collects the slug of each group in adapter order. An adapter that is not set yet yields an
     * empty list instead of a null dereference, so waitUntil can keep polling.
     */
    private static List<String> groups(ExpandableListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; list.getExpandableListAdapter() != null && i < list.getExpandableListAdapter().getGroupCount(); i++) {
            titles.add(((Category) list.getExpandableListAdapter().getGroup(i)).getSlug());
        }
        return titles;
    }

    /** Variants: stock counts only where the shop tracks it and denies overselling; a product is out of stock when none can be had. */
    @Test
    public void productParserAppliesTheStockPolicyAndPrices() throws Exception {
        JSONArray products = Device.server.shop.store.getJSONArray("products");
        ProductParser parser = new ProductParser(Device.app());
        Product oxford = parser.parseProduct(products.getJSONObject(0));
        // For this parser, getManufacturer carries the product's id.
        assertEquals("7001", oxford.getManufacturer());
        // getImages holds the product's variants as Offer objects, in the order of the variants
        // array.
        Offer medium = oxford.getImages().get(0);
        assertTrue(medium.isVisible() && oxford.getImages().get(1).isVisible());
        assertEquals(5, medium.getCount());
        // getDiscountRate holds the selling price (1199), getPrice the compare-at price (1499),
        // and getWeight the percent off, 300 / 1499 ≈ 20.01.
        assertEquals(1199f, medium.getDiscountRate(), 0.001);
        assertEquals(1499f, medium.getPrice(), 0.001);
        assertEquals(20.01f, medium.getWeight(), 0.01);
        // Here a false isEnabled means the product is not out of stock. At least one variant can
        // still be had.
        assertTrue(!oxford.isEnabled());
        Product trousers = parser.parseProduct(products.getJSONObject(1));
        assertTrue(!trousers.getImages().get(0).isVisible() && !trousers.isEnabled());
        JSONObject soldOut = new JSONObject(products.getJSONObject(0).toString());
        soldOut.getJSONArray("variants").getJSONObject(0).put("inventory_quantity", 0);
        // Zeroing the first variant under the shop's deny policy leaves no variant to buy, so the
        // product now reads as out of stock.
        assertTrue(parser.parseProduct(soldOut).isEnabled());
        // The continue policy lets the variant sell past zero, so stock stops counting and the
        // product can be had again.
        soldOut.getJSONArray("variants").getJSONObject(0).put("inventory_policy", "continue");
        assertTrue(!parser.parseProduct(soldOut).isEnabled());
        // The fourth served product parses to null rather than to a Product.
        assertEquals(null, parser.parseProduct(products.getJSONObject(3)));
        JSONArray cents = new JSONArray().put(new JSONObject().put("id", 1).put("price", "79900").put("compare_at_price", "99900"));
        // With the scale flag set, prices in minor units are divided by 100: "79900" becomes 799.
        assertEquals(799f, parser.parseVariantsWithScale(cents, null, true).get(0).getDiscountRate(), 0.001);
    }

    /** The checkout page lists each cart line as variant:quantity; an empty cart has none; the shop's thank_you page is the callback. */
    @Test
    public void checkoutUrlListsTheCartVariants() throws Exception {
        JSONArray products = Device.server.shop.store.getJSONArray("products");
        ProductParser parser = new ProductParser(Device.app());
        // Message 16 with ID get_url asks for the checkout URL. With an empty cart the reply's
        // REQUEST_STATUS is false.
        assertTrue(!reply(16, "get_url").getBoolean("REQUEST_STATUS"));
        // Product 0 with variant 0 and quantity 2, then product 2 with variant 1 and quantity 1,
        // are expected to give 7101:2,7302:1, joined by commas in the order saved.
        AppState.getInstance(Device.app()).saveBookmark(order(parser.parseProduct(products.getJSONObject(0)), 0, 2));
        AppState.getInstance(Device.app()).saveBookmark(order(parser.parseProduct(products.getJSONObject(2)), 1, 1));
        assertEquals("https://" + Device.server.shopHost + "/cart/7101:2,7302:1", reply(16, "get_url").getString("TAG"));
        // The call_back extra is compared as a List, so it must be a List holding only
        // "thank_you".
        assertEquals(List.of("thank_you"), reply(16, "call_back").getSerializable("call_back"));
    }

    /** A shop configured without settings still keeps its credentials. */
    @Test
    public void shopWithoutSettingsKeepsItsCredentials() throws Exception {
        // Reads the raw configuration file and walks down to app.dependency_json.ecomm, the object
        // the dispatcher stores.
        JSONObject ecomm = new JSONObject(Device.config("shopify.json")).getJSONObject("app").getJSONObject("dependency_json").getJSONObject("ecomm");
        ecomm.remove("settings");
        // put returns the same JSONObject, so the object stored is the settings-free ecomm
        // carrying the new app_token.
        AppDispatcher.getInstance(Device.app()).storeEcommData(ecomm.put("app_token", "newtoken77"));
        assertEquals("newtoken77", Utility.getInstance(Device.app()).getApp_token());
    }

    /** A product or wishlist answer that cannot be read is a failure to the waiting screen, not silence or success. */
    @Test
    public void unreadableShopAnswersAreFailures() throws Exception {
        List<Bundle> replies = new ArrayList<>();
        // Each reply's data Bundle is collected on the main looper, the way a waiting screen's
        // handler would receive it.
        Messenger screen = new Messenger(new Handler(Looper.getMainLooper(), answer -> replies.add(answer.getData())));
        // Feeds a 200 status with an HTML body straight into the success callback, with no network
        // involved.
        new SingleProductHandler(17, screen, Device.app(), null).onSuccess(200, null, "<html>busy</html>".getBytes());
        new WishListTask(18, screen, Device.app(), new ArrayList<>(List.of("7001"))).onSuccess(200, null, "<html>busy</html>".getBytes());
        // Waiting for two replies, then idling and counting again, would catch a third reply sent
        // by either task.
        Device.waitUntil("both replies", () -> replies.size() >= 2);
        Device.idle();
        assertEquals(2, replies.size());
        assertTrue(!replies.get(0).getBoolean("REQUEST_STATUS") && !replies.get(1).getBoolean("REQUEST_STATUS"));
    }

    /**
     * Builds a cart line from a parsed product. The variant index is passed to setQuantity and the
     * line's quantity to setStatus. The note takes the chosen variant's label.
     */
    private static Order order(Product product, int variant, int quantity) {
        Order order = new Order();
        order.setProduct(product);
        order.setQuantity(variant);
        order.setStatus(quantity);
        order.setNote(product.getImages().get(variant).getLabel());
        return order;
    }

    /** What the Shopify handler answers to a message with that ID. */
    private static Bundle reply(int what, String id) {
        List<Bundle> replies = new ArrayList<>();
        // Message.obtain with a null target only carries the what code; RequestHandler.sendRequest
        // receives it directly.
        Message message = Message.obtain(null, what);
        message.getData().putString("ID", id);
        // Replies are collected on the main looper through the message's replyTo messenger.
        message.replyTo = new Messenger(new Handler(Looper.getMainLooper(), answer -> replies.add(answer.getData())));
        new RequestHandler(Device.app()).sendRequest(message);
        Device.waitUntil("the reply", () -> !replies.isEmpty());
        // Only the first reply is returned, and the wait above guarantees there is one.
        return replies.get(0);
    }

    /** The product page of the Oxford Shirt, opened from the home screen's featured products. */
    private static ProductDetailsActivity oxfordShirt() {
        MainMenuTypeThree menu = Device.openHome();
        Device.waitUntil("featured products", () -> find(products(menu), "Oxford Shirt") != null);
        click(find(products(menu), "Oxford Shirt"));
        ProductDetailsActivity details = Device.launch(ProductDetailsActivity.class, shadowOf(menu).getNextStartedActivity());
        // Sizes M and L showing means the product fetched for the page has loaded.
        Device.waitUntil("the product", () -> shown(details, "M") && shown(details, "L"));
        return details;
    }

    /** The HTML a screen's page view was given to show. */
    private static String pageText(Activity activity) {
        WebView view = (WebView) activity.findViewById(R.id.more_page_webview);
        // Yields an empty string when the view is missing or has not been given data yet, instead
        // of null.
        ShadowWebView.LoadDataWithBaseURL data = view == null ? null : shadowOf(view).getLastLoadDataWithBaseURL();
        return data == null ? "" : data.data;
    }

    /** The Oxford Shirt's first size, added to the cart from its product page. */
    private static ProductDetailsActivity oxfordShirtInTheCart() {
        ProductDetailsActivity details = oxfordShirt();
        // Add to cart opens a confirmation dialog. Its positive button confirms the first size.
        click(details.findViewById(R.id.btn_add_to_cart));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exactly one bookmark shows that the item reached the cart.
        Device.waitUntil("the cart item", () -> AppState.getInstance(details).getBookmarks().size() == 1);
        return details;
    }

    /** The home screen's grid, scrolled past the banners and promos to its first products as a user swipes to them. */
    private static RecyclerView products(MainMenuTypeThree menu) {
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        grid.scrollToPosition(1);
        return grid;
    }

    /** The heart of a product tile in the home screen's grid. */
    private static View heartOf(MainMenuTypeThree menu, String title) {
        // The tile is the parent of the title TextView, so the heart must sit inside that same
        // parent. A title that is not shown makes find return null, and getParent then throws.
        ViewGroup tile = (ViewGroup) find(menu.findViewById(R.id.home_screen_collections_popular_product_gridview), title).getParent();
        return tile.findViewById(R.id.imageview_wish_icon);
    }

    /**
     * Throws a NullPointerException when the id is absent and a ClassCastException when the view
     * is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of the shown views with that id, in the order of the view tree. */
    private static List<String> texts(Activity activity, int id) {
        // Starts from the window's decor view, so dialogs and other windows are not searched.
        return texts(activity.getWindow().getDecorView(), id);
    }

    /**
     * Gathers the texts into a new list in depth-first, parent-before-children order.
     */
    private static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    private static void collect(View view, int id, List<String> found) {
        // isShown also requires every ancestor to be visible, so views under a hidden parent never
        // match even though they are still visited. A matching view that is not a TextView throws
        // a ClassCastException.
        if (view.getId() == id && view.isShown()) found.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    private static boolean shown(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    private static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Opens a tab of the tab menu. */
    private static void tab(MainMenuTypeThree menu, String title) {
        // The title is searched only inside the sliding tabs, so the same text elsewhere on the
        // screen is not tapped.
        click(find(menu.findViewById(R.id.sliding_tabs), title));
    }

    /** Picks an item of the list dialog shown last. */
    private static void choose(String item) {
        // Clicks every item whose toString equals the text. With no match nothing is clicked and
        // no error is raised, so a failure shows up only in the caller's wait.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (item.equals(list.getAdapter().getItem(i).toString())) shadowOf(list).performItemClick(i);
        }
        Device.idle();
    }

    private static View find(View view, String text) {
        // Returns the first shown TextView whose whole text equals the given text, searching
        // depth-first; null if none. Hidden subtrees are walked but never match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a view the way a finger does: the nearest clickable view, or the list row it sits in. */
    private static void click(View view) {
        assertNotNull(view);
        // Climbs while the view is not clickable. A plain performClick on a list row would not
        // reach the list's item listeners.
        while (view.getParent() instanceof View && !view.isClickable()) {
            View parent = (View) view.getParent();
            // Expandable list rows are not clickable. Firing the list's item click with the row's
            // flat position is what expands a group or opens a child.
            if (parent instanceof ExpandableListView) {
                ExpandableListView list = (ExpandableListView) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                Device.idle();
                return;
            }
            view = parent;
        }
        // Reached either a clickable view or the top of the tree, which then gets the click.
        view.performClick();
        Device.idle();
    }
}
