package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ecommerce_77.android.app.activities.FilterActivity2;
import ecommerce_77.android.app.activities.MainActivityContainer;
import ecommerce_77.android.app.activities.ProductActivity;
import ecommerce_77.android.app.activities.ProductDetailsActivity;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppState;

/** Jobs 5-10 and 34 on the Zepo platform, behind the activation gate, against the stand-in store 501. */
@RunWith(RobolectricTestRunner.class)
public class ZepoShopTest {

    @Before
    public void setUp() throws Exception {
        Device.start();
        Device.activate("zepo.json");
    }

    @After
    public void tearDown() {
        Device.stop();
    }

    /** Job 5: banners, promo tiles and featured products down to the end text; banner taps open a category, a product, a web page. */
    @Test
    public void job05HomeShowsBannersPromosAndFeaturedProducts() throws Exception {
        MainMenuTypeThree menu = Device.openHome();
        ViewPager banners = (ViewPager) menu.findViewById(R.id.pager);
        LinearLayout promos = (LinearLayout) menu.findViewById(R.id.home_screen_collections_LinearLayout);
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        Device.waitUntil("the banners and promo tiles", () -> banners.isShown() && banners.getAdapter().getCount() == 4
                && promos.getChildCount() == 2);
        Device.waitUntil("the featured products", () -> grid.getAdapter().getItemCount() == 5);
        banners.findViewWithTag(0).performClick();
        Intent category = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("10", category.getStringExtra("ID"));
        promos.getChildAt(1).performClick();
        Intent product = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("2004", ((Product) product.getSerializableExtra("TAG")).getId());
        banners.setCurrentItem(3, false);
        Device.idle();
        banners.findViewWithTag(3).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(MainActivityContainer.class.getName(), page.getComponent().getClassName());
        assertEquals(Device.server.zepoUrl + "front/our-story", new JSONObject(page.getStringExtra("feature_details"))
                .getJSONObject("elements_json").getString("webview_url"));

        grid.scrollToPosition(4);
        Device.waitUntil("the end of the list", () -> shown(grid, "No more products") != null);
        assertNotNull(shown(grid, "Oxford Shirt"));
        assertNotNull(shown(grid, "Cotton Kurta"));
        assertNull("not featured", shown(grid, "Chino Trousers"));
    }

    /** Job 6: the categories tab lists the categories; a group expands to its sub-categories, which open the product list. */
    @Test
    public void job06CategoriesOpenTheProductList() {
        MainMenuTypeThree menu = Device.openHome();
        ExpandableListView list = (ExpandableListView) menu.findViewById(R.id.explist_itemCategories);
        Device.waitUntil("the categories", () -> shown(list, "Women") != null);
        tap(list, "Men");
        Device.idle();
        assertNotNull(shown(list, "Trousers and belts"));
        tap(list, "Shirts");
        Intent opened = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("ID"));
        assertEquals("Shirts", opened.getStringExtra(menu.getString(R.string.title)));
    }

    /** Job 7: a sub-category's products page to the end, sort by price, switch to the list, take the heart; an empty sub-category says so. */
    @Test
    public void job07ProductListSortsAndSwitchesView() {
        ProductActivity list = openCategory("Men", "Shirts");
        RecyclerView products = (RecyclerView) list.findViewById(R.id.product_recyclerview);
        Device.waitUntil("the shirts to the end", () -> shown(products, "No more products") != null);
        assertEquals("Oxford Shirt", title(products, 0));
        assertEquals("Linen Shirt", title(products, 1));

        list.findViewById(R.id.linear_layout_sort).performClick();
        AlertDialog sort = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, sort.getListView().getCount());
        shadowOf(sort).clickOnItem(0);
        Device.waitUntil("the price order", () -> "Linen Shirt".equals(title(products, 0)));
        assertEquals("Oxford Shirt", title(products, 1));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_product_grid_list_view, 0);
        Device.idle();
        assertTrue(list.findViewById(R.id.txtView_product_name).isShown());
        list.findViewById(R.id.imgView_remove_product).performClick();
        Device.idle();
        assertEquals(list.getString(R.string.adding_to_wishlist), ShadowToast.getTextOfLatestToast());
        assertEquals("Linen Shirt", AppState.getInstance(list).getModules().get(0).getProduct().getTitle());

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
        Device.waitUntil("the shirts to the end", () -> shown(products, "No more products") != null);

        FilterActivity2 filter = openFilter(list);
        ListView facets = (ListView) filter.findViewById(R.id.filter2_category_lv);
        ListView values = (ListView) filter.findViewById(R.id.filter2_category_values_lv);
        assertNotNull(shown(facets, "Color"));
        assertNotNull(shown(values, "White"));
        tap(facets, "Size");
        Device.idle();
        assertNotNull(shown(values, "L"));
        values.setSelection(2);
        Device.idle();
        row(values, "S").performClick();
        applyFilter(list, filter);
        Device.waitUntil("the small shirts", () -> "Linen Shirt".equals(title(products, 0)) && title(products, 1) == null);

        filter = openFilter(list);
        row((ListView) filter.findViewById(R.id.filter2_category_values_lv), "Blue").performClick();
        applyFilter(list, filter);
        TextView message = (TextView) list.findViewById(R.id.error_screen_description);
        Device.waitUntil("no product for both", () -> message.isShown());
        assertEquals(list.getString(R.string.no_prod_for_filter), message.getText().toString());
    }

    private static FilterActivity2 openFilter(ProductActivity list) {
        list.findViewById(R.id.linear_layout_filter).performClick();
        return Device.launch(FilterActivity2.class, shadowOf(list).getNextStartedActivityForResult().intent);
    }

    /** Applies the filter screen's choice and hands its result back to the list, as Android does. */
    private static void applyFilter(ProductActivity list, FilterActivity2 filter) {
        filter.findViewById(R.id.filter2_apply_tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        shadowOf(list).receiveResult(new Intent(list, FilterActivity2.class), Activity.RESULT_OK, shadowOf(filter).getResultIntent());
    }

    /** Job 9: a featured product's images, prices and option pickers; picking options chooses the variant; the size chart; a sold-out product. */
    @Test
    public void job09ProductDetailsChooseTheVariant() {
        MainMenuTypeThree menu = Device.openHome();
        RecyclerView grid = (RecyclerView) menu.findViewById(R.id.home_screen_collections_popular_product_gridview);
        Device.waitUntil("the featured products", () -> grid.getAdapter().getItemCount() == 5);
        grid.scrollToPosition(1);
        Device.idle();
        grid.getLayoutManager().findViewByPosition(1).performClick();
        ProductDetailsActivity details = Device.launch(ProductDetailsActivity.class, shadowOf(menu).getNextStartedActivity());
        TextView price = (TextView) details.findViewById(R.id.txt_price_discounted);
        Device.waitUntil("the fresh product", () -> shown(details.findViewById(R.id.activity_product_options_LinearLayout), "White") != null);
        assertEquals("Oxford Shirt", text(details, R.id.txt_product_title));
        assertEquals(1, ((ViewPager) details.findViewById(R.id.viewpager_product_images)).getAdapter().getCount());
        assertEquals("Rs. 1199.0", price.getText().toString());
        assertEquals("Rs. 1499.0", text(details, R.id.txt_price_mrp));
        assertEquals("20.01% off", text(details, R.id.txt_discount_percent));
        assertEquals("Product Code: OX-BLU-M", text(details, R.id.txt_product_code));

        View options = details.findViewById(R.id.activity_product_options_LinearLayout);
        ((View) shown(options, "White").getParent()).performClick();
        assertNull("only M comes in white", shown(options, "L"));
        assertTrue("no variant until every option has a value", !price.isShown());
        ((View) shown(options, "M").getParent()).performClick();
        assertEquals("Rs. 1299.0", price.getText().toString());
        assertEquals("13.34% off", text(details, R.id.txt_discount_percent));
        assertEquals("Product Code: OX-WHT-M", text(details, R.id.txt_product_code));

        details.findViewById(R.id.product_details_size_char_tv).performClick();
        assertEquals(Device.server.zepoUrl.replace("zepo/", "img/size-chart.png"), shadowOf(details).getNextStartedActivity().getStringExtra("url"));

        ProductDetailsActivity soldOut = openProduct("2005");
        TextView addToCart = (TextView) soldOut.findViewById(R.id.btn_add_to_cart);
        Device.waitUntil("the sold-out product", () -> "Silk Kurta".equals(text(soldOut, R.id.txt_product_title)));
        assertEquals(soldOut.getString(R.string.outOfStock), addToCart.getText().toString());
        assertTrue(!addToCart.isEnabled());
    }

    /** Job 9's fetch failure: a product the store no longer has gets the dialog; "try again" asks once more, "close" leaves. */
    @Test
    public void productDetailsFetchFailureOffersTryAgainAndClose() {
        ProductDetailsActivity details = openProduct("2999");
        Device.waitUntil("the fetch-failure dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.support.v7.app.AlertDialog failed = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(shown(failed.getWindow().getDecorView(), details.getString(R.string.product_fetch_fail)));
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.waitUntil("the second failure", () -> ShadowDialog.getLatestDialog() != failed);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Device.idle();
        assertTrue(details.isFinishing());
    }

    /** Opens a product known by its id only, as a deep link or a banner does. */
    private static ProductDetailsActivity openProduct(String id) {
        Product product = new Product();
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
        Device.waitUntil("the categories", () -> shown(list, group) != null);
        tap(list, group);
        Device.idle();
        tap(list, child);
        return Device.launch(ProductActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    /** The title of the product the list shows at that position, null past its products. */
    private static String title(RecyclerView products, int position) {
        View row = products.getLayoutManager().findViewByPosition(position);
        TextView title = row == null ? null : (TextView) row.findViewById(R.id.txt_product_title);
        return title == null ? null : title.getText().toString();
    }

    /** The list row that shows this text. */
    static View row(android.widget.AbsListView list, String text) {
        return list.getChildAt(list.getPositionForView(shown(list, text)) - list.getFirstVisiblePosition());
    }

    /** Taps the list row that shows this text. */
    static void tap(android.widget.AbsListView list, String text) {
        View row = row(list, text);
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** The shown view (or its list row) that holds a TextView with this text, or null. */
    static View shown(View root, String text) {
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
