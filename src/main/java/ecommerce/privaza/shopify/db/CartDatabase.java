/*
 * Stores the cart and the wish list in a SQLite file that is opened for writing when the helper is
 * built. Each row keeps the product's JSON, so items are rebuilt through ProductParser without a
 * network call. Wish list rows are unique per product id. Cart rows are found by variant id and
 * hold the running quantity, and adding or updating checks tracked stock before writing. The read
 * methods turn rows back into ProductHolder or Order objects; in each Order, quantity holds the
 * variant index, status the count and note the variant id.
 */
package ecommerce.privaza.shopify.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductHolder;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

// The local Shopify cart and wish list: each row keeps the product's JSON (Product.shortDescription)
public class CartDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase database;
    private Context context;

    private final String wishListTable = "WishList";
    private final String productIdColumn = "productId";
    private final String productJsonColumn = "productJson";

    private final String cartTable = "Cart";
    private final String quantityColumn = "quantity";
    private final String variantIndexColumn = "variant_index";
    private final String variantIdColumn = "variant_id";

    public CartDatabase(Context context) {
        super(context, "Shopify.db", null, 1);
        // Opens the database, creating it if needed, right away, so onCreate or onUpgrade runs
        // inside this constructor.
        database = getWritableDatabase();
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + wishListTable + " (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + productIdColumn + " TEXT," + productJsonColumn + " TEXT);");
        db.execSQL("CREATE TABLE " + cartTable + " (Id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + productIdColumn + " TEXT," + productJsonColumn + " TEXT," + quantityColumn + " INTEGER,"
                + variantIndexColumn + " INTEGER," + variantIdColumn + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops both tables and recreates them, losing the saved cart and wish
        // list.
        db.execSQL("DROP TABLE IF EXISTS " + wishListTable);
        db.execSQL("DROP TABLE IF EXISTS " + cartTable);
        onCreate(db);
    }

    public void addToWishList(String productId, String productJson) {
        // Deleting first keeps one row per product id and gives a re-added product a new, higher
        // Id, which moves it to the front of getWishListItems.
        removeFromWishList(productId);
        ContentValues values = new ContentValues();
        values.put(productIdColumn, productId);
        values.put(productJsonColumn, productJson);
        database.insert(wishListTable, null, values);
    }

    public void removeFromWishList(String productId) {
        database.delete(wishListTable, productIdColumn + "=?", new String[]{productId});
    }

    public void clearWishList() {
        database.delete(wishListTable, null, null);
    }

    // newest first, as AppState.addModule keeps them
    public ArrayList<ProductHolder> getWishListItems() {
        ArrayList<ProductHolder> items = new ArrayList<ProductHolder>();
        // Reads the oldest row first by Id; inserting each holder at index 0 below reverses that
        // order.
        Cursor cursor = database.query(wishListTable, null, null, null, null, null, "Id");
        while (cursor.moveToNext()) {
            Product product = parse(cursor);
            if (product == null) {
                // a product listed by the app proxy: the list refresh (msg 10) fetches it by its id
                product = new Product();
                product.setManufacturer(cursor.getString(cursor.getColumnIndex(productIdColumn)));
            }
            ProductHolder holder = new ProductHolder();
            holder.setProduct(product);
            items.add(0, holder);
        }
        cursor.close();
        return items;
    }

    // adds quantity of the order's variant; refused when the shop tracks less stock than the cart would hold
    public String addToCart(Order order, int quantity) {
        // The order's quantity field is the variant index into the product's images, which hold
        // the variants; an index outside them throws.
        Offer variant = order.getProduct().getImages().get(order.getQuantity());
        Cursor cursor = database.query(cartTable, null, variantIdColumn + "=?", new String[]{variant.getLabel()}, null, null, null);
        // total is the row's new quantity: the requested amount plus what the row already holds.
        // Example: 2 in the cart plus 3 gives 5; with a visible variant of count 4 the add is
        // refused and nothing is written.
        int total = quantity;
        if (cursor.moveToFirst())
            total += cursor.getInt(cursor.getColumnIndex(quantityColumn));
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        if (variant.isVisible() && variant.getCount() < total)
            return context.getString(StringIds.no_quantity);
        ContentValues values = new ContentValues();
        values.put(productIdColumn, order.getProduct().getManufacturer());
        values.put(productJsonColumn, order.getProduct().getShortDescription());
        values.put(quantityColumn, total);
        values.put(variantIndexColumn, order.getQuantity());
        values.put(variantIdColumn, variant.getLabel());
        // An update also rewrites the stored product JSON, so the row keeps the latest copy.
        if (exists)
            database.update(cartTable, values, variantIdColumn + "=?", new String[]{variant.getLabel()});
        else
            database.insert(cartTable, null, values);
        // Status is set only after the write, to the new total, so the caller sees the row's
        // quantity.
        order.setStatus(total);
        return context.getString(StringIds.added_to_your_bag);
    }

    public String updateCartItem(Order order, int quantity) {
        Offer variant = order.getProduct().getImages().get(order.getQuantity());
        // Unlike addToCart, quantity here is the new absolute amount, checked by itself against
        // stock.
        if (variant.isVisible() && variant.getCount() < quantity)
            return context.getString(StringIds.no_quantity);
        ContentValues values = new ContentValues();
        values.put(quantityColumn, quantity);
        database.update(cartTable, values, variantIdColumn + "=?", new String[]{variant.getLabel()});
        order.setStatus(quantity);
        return context.getString(StringIds.updated_successfully);
    }

    public void deleteCartItem(String productId, int variantIndex) {
        // Deletes by product id and variant index rather than by variant id; the INTEGER variant
        // index still matches its string argument under SQLite's column affinity.
        database.delete(cartTable, productIdColumn + "=? AND " + variantIndexColumn + "=?",
                new String[]{productId, String.valueOf(variantIndex)});
    }

    public boolean clearCart() {
        database.delete(cartTable, null, null);
        // The result does not depend on the delete and is always true.
        return true;
    }

    public ArrayList<Order> getCartItems() {
        ArrayList<Order> items = new ArrayList<Order>();
        Cursor cursor = database.query(cartTable, null, null, null, null, null, "Id");
        // Rows whose JSON no longer parses are left out of the cart without notice.
        while (cursor.moveToNext()) {
            Product product = parse(cursor);
            if (product != null) {
                Order item = new Order();
                item.setProduct(product);
                item.setStatus(cursor.getInt(cursor.getColumnIndex(quantityColumn)));
                item.setQuantity(cursor.getInt(cursor.getColumnIndex(variantIndexColumn)));
                item.setNote(cursor.getString(cursor.getColumnIndex(variantIdColumn)));
                items.add(item);
            }
        }
        cursor.close();
        return items;
    }

    /**
     * Any exception while reading or parsing the stored JSON, including a null column, gives null.
     */
    private Product parse(Cursor cursor) {
        try {
            return new ProductParser(context).parseProduct(new JSONObject(cursor.getString(cursor.getColumnIndex(productJsonColumn))));
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
            return null;
        }
    }
}
