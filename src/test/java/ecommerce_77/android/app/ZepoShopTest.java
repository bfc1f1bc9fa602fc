package ecommerce_77.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** The title of the product the list shows at that position. */
    private static String title(RecyclerView products, int position) {
        View row = products.getLayoutManager().findViewByPosition(position);
        return row == null ? null : ((TextView) row.findViewById(R.id.txt_product_title)).getText().toString();
    }

    /** Taps the list row that shows this text. */
    static void tap(android.widget.AbsListView list, String text) {
        int position = list.getPositionForView(shown(list, text));
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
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
