/*
 * Keeps a wish list and a shopping cart in a local SQLite database, one table each, with every
 * non-key column stored as TEXT. The constructor opens a writable database once, and every method
 * below reuses that handle. Wish list rows are keyed by a product id and hold a product JSON
 * string that getWishListItems parses back through ProductParser. Cart rows are keyed by the
 * variant_id column, filled from the chosen Offer's getLabel(), and also hold the quantity and the
 * variant index as text. Most failures are passed to ErrorReporter rather than thrown to the
 * caller.
 */
package ecommerce.privaza.zepo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.parsers.ProductParser;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductHolder;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class ZepoDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Writable handle opened in the constructor and shared by every query and write in this class.
     */
    private SQLiteDatabase database;
    /**
     * Used for error reports, string resources and ProductParser.
     */
    private Context context;

    /**
     * Wish list table; productId is the lookup key and productJson holds the JSON text passed to
     * saveWishListItem.
     */
    private final String wishListTable = "WishList";
    private final String wishListIdColumn = "Id";
    private final String wishListProductIdColumn = "productId";
    private final String wishListJsonColumn = "productJson";

    /**
     * Cart table; each row is looked up, updated and deleted by variant_id, so there is one row
     * per distinct variant_id value.
     */
    private final String cartTable = "Cart";
    private final String cartIdColumn = "Id";
    private final String cartProductIdColumn = "productId";
    /**
     * Filled from the product's getShortDescription() in addToCart, and parsed as JSON by
     * getCartItems.
     */
    private final String cartJsonColumn = "cart_json";
    /**
     * Stored as text, so every read goes through Integer.parseInt.
     */
    private final String cartQuantityColumn = "quantity";
    /**
     * Index into the product's getImages() list, taken from Order.getQuantity().
     */
    private final String cartVariantIndexColumn = "variant_index";
    private final String cartVariantIdColumn = "variant_id";

    /**
     * Database file Zepo.db, schema version 1; raising the version makes onUpgrade drop and
     * rebuild both tables.
     */
    public ZepoDatabaseHelper(Context context) {
        super(context, "Zepo.db", null, 1);
        // Opens the database, creating it on first use, so every method shares this one handle.
        database = getWritableDatabase();
        this.context = context;
    }


    /**
     * Creates both tables with an autoincrement integer key; the other columns are TEXT, so
     * numeric values come back as strings.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String Category_Table_Create = "CREATE TABLE " + wishListTable + " (" + wishListIdColumn
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + wishListProductIdColumn + " TEXT,"
                    + wishListJsonColumn + " TEXT" + ");";

            db.execSQL(Category_Table_Create);

            String cart_Table_Create = "CREATE TABLE " + cartTable + " (" + cartIdColumn
                    + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + cartProductIdColumn + " TEXT,"
                    + cartJsonColumn + " TEXT,"
                    + cartQuantityColumn + " TEXT,"
                    + cartVariantIndexColumn + " TEXT,"
                    + cartVariantIdColumn + " TEXT" + ");";

            db.execSQL(cart_Table_Create);
        } catch (Exception e) {
            Log.d("debug", "Zepo database tables not created");
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }

    }

    /**
     * Ignores the version numbers: both tables are dropped and recreated, so every wish list and
     * cart row is lost on any upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        db.execSQL("DROP TABLE IF EXISTS " + wishListTable);
        db.execSQL("DROP TABLE IF EXISTS " + cartTable);
        onCreate(db);

    }


    /**
     * Upsert by product id: a first save inserts a row, and a later save for the same id replaces
     * its JSON. For example, saving "p1" twice leaves one row holding the second JSON.
     */
    public void saveWishListItem(String productId, String JSONString) {

        try {

            // values are bound as parameters so quotes in the JSON cannot break the statement
            String search_query = " SELECT * FROM " + wishListTable + " where " + wishListProductIdColumn + " =?";
            Cursor cursor = database.rawQuery(search_query, new String[]{String.valueOf(productId)});

            // No matching row means this product has not been saved yet, so a new row is inserted.
            if (null == cursor || cursor.getCount() <= 0) {

                ContentValues values = new ContentValues();
                values.put(wishListProductIdColumn, productId);
                values.put(wishListJsonColumn, JSONString);

                try {
                    database.insert(wishListTable, null, values);
                } catch (Exception e) {
                    new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
                    Log.d("error", "not inserted");
                }
                cursor.close();
                return;
            } else {
                // The UPDATE rewrites every row with this product id; the id stays the same and
                // only the JSON changes.
                if (cursor.moveToFirst()) {

                    String update = "UPDATE " + wishListTable + " SET "
                            + wishListProductIdColumn + "=?,"
                            + wishListJsonColumn + "=? WHERE "
                            + wishListProductIdColumn + "=?;";
                    try {
                        database.execSQL(update, new Object[]{String.valueOf(productId),
                                String.valueOf(JSONString), String.valueOf(productId)});
                    } catch (Exception e) {
                        new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
                        Log.d("debug", "WishList Table not updated");
                    }

                }

            }
            cursor.close();
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }
    }

    /**
     * Returns the raw JSON strings in the order the cursor yields them; getWishListItems does the
     * parsing.
     */
    private ArrayList<String> getWishListJsons() {
        ArrayList<String> finalList = new ArrayList<String>();
        Cursor cursor = database.rawQuery("select * from " + wishListTable, null);
        // On a fresh cursor, moveToNext lands on the first row, and it returns false for an empty
        // table, which leaves the list empty.
        if ((null != cursor) &&
                (cursor.moveToNext())) {
            do {
                finalList.add(cursor.getString(cursor.getColumnIndex(wishListJsonColumn)));
            } while (cursor.moveToNext());

        }
        cursor.close();

        return finalList;
    }

    /**
     * Deletes every row for this product id; an id with no rows is a no-op.
     */
    public void removeWishListItem(String productId) {

        try {
            String deleteSQL = "delete from " + wishListTable
                    + " where " + wishListProductIdColumn + "=?";
            database.execSQL(deleteSQL, new Object[]{String.valueOf(productId)});
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }

    }

    /**
     * Deletes every row but keeps the table.
     */
    public void clearWishList() {

        try {
            String deleteSQL = "delete from " + wishListTable;
            database.execSQL(deleteSQL);

        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }
    }

    /**
     * Sets the stored quantity outright instead of adding to it, for the row whose variant_id
     * matches the offer selected by order.getQuantity(). For example, a row holding 3 updated with
     * 5 ends at 5. Unlike addToCart, this method does no stock check.
     */
    public String updateCartQuantity(Order order, int quantity) {

        Product pd = order.getProduct();
        int selected_option = order.getQuantity();
        // This lookup runs before the try, so an out-of-range index or a null product throws to
        // the caller.
        Offer selectedOffer = pd.getImages().get(selected_option);

        try {
            String update = "UPDATE " + cartTable + " SET "
                    + cartQuantityColumn + "=? "
                    + "WHERE "
                    + cartVariantIdColumn + "=?;";
            try {

                database.execSQL(update, new Object[]{String.valueOf(quantity),
                        String.valueOf(selectedOffer.getLabel())});

                // The order carries its cart quantity through setStatus, the same field
                // getCartItems fills from the quantity column.
                order.setStatus(quantity);
                return context.getString(StringResourceIds.updated_successfully);
            } catch (Exception e) {
                Log.d("debug", "cart Table not updated");
                new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
            }

        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }
        return context.getString(StringResourceIds.updated_successfully);
    }

    /**
     * Adds quantity to the cart row of the selected variant, creating the row if needed. When the
     * offer is visible, the total is checked against its getCount(), and no_quantity is returned
     * if the total would exceed it. For example, with 2 stored, 3 added and a count of 4, the
     * total of 5 is refused; with a count of 6, the row is updated to 5.
     */
    public String addToCart(Order order, int quantity) {

        try {

            Product pd = order.getProduct();

            int selected_option = order.getQuantity();
            Offer selectedOffer = pd.getImages().get(selected_option);

            String search_query = " SELECT * FROM " + cartTable + " where " + cartVariantIdColumn + "=?;";
            Cursor cursor = database.rawQuery(search_query, new String[]{String.valueOf(selectedOffer.getLabel())});

            if (null == cursor || cursor.getCount() <= 0) {

                // The stock limit applies only when isVisible() is true; otherwise any quantity is
                // accepted.
                if (selectedOffer.isVisible() && selectedOffer.getCount() < quantity) {
                    return context.getString(StringResourceIds.no_quantity);
                } else {
                    ContentValues values = new ContentValues();
                    // The productId column takes getManufacturer() and the JSON column takes
                    // getShortDescription(); getCartItems later parses that JSON back into a
                    // Product.
                    values.put(cartProductIdColumn, pd.getManufacturer());
                    values.put(cartJsonColumn, pd.getShortDescription());
                    values.put(cartQuantityColumn, quantity);
                    values.put(cartVariantIndexColumn, selected_option);
                    values.put(cartVariantIdColumn, selectedOffer.getLabel());

                    try {
                        database.insert(cartTable, null, values);
                    } catch (Exception e) {
                        Log.d("error", "not inserted");
                        new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
                    }
                    cursor.close();
                }

            } else {
                if (cursor.moveToFirst()) {
                    String qt = cursor.getString(cursor.getColumnIndex(cartQuantityColumn));
                    // New total is the stored text quantity plus the requested amount.
                    int quantityAdded = Integer.parseInt(qt) + quantity;

                    if (selectedOffer.isVisible() && selectedOffer.getCount() < quantityAdded) {
                        return context.getString(StringResourceIds.no_quantity);
                    } else {

                        // Rewrites product id, quantity and variant index, and leaves the JSON
                        // column as it was first inserted.
                        String update = "UPDATE " + cartTable + " SET "
                                + cartProductIdColumn + "=?,"
                                + cartQuantityColumn + "=?,"
                                + cartVariantIndexColumn + "=?"
                                + " "
                                + "WHERE "
                                + cartVariantIdColumn + "=?;";
                        try {

                            database.execSQL(update, new Object[]{String.valueOf(pd.getManufacturer()),
                                    String.valueOf(quantityAdded), String.valueOf(selected_option),
                                    String.valueOf(selectedOffer.getLabel())});

                            // Keeps the in-memory order in step with the new stored total.
                            order.setStatus(quantityAdded);
                        } catch (Exception e) {
                            Log.d("debug", "cart Table not updated");
                            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
                        }

                    }
                }
            }
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }
        // The no_quantity cases return earlier, so this is the result of an insert or update.
        return context.getString(StringResourceIds.added_to_your_bag);
    }

    /**
     * Rebuilds one Order per cart row. The parsed product is set from the JSON column, the
     * quantity goes into setStatus, the variant index into setQuantity and the variant id into
     * setNote. These are the same fields that addToCart and removeCartItem read. A row that fails
     * to parse is reported and skipped, and the remaining rows are still returned.
     */
    public ArrayList<Order> getCartItems() {

        ProductParser productParser = new ProductParser(context);
        ArrayList<Order> finalList = new ArrayList<Order>();
        Cursor cursor = database.rawQuery("select * from " + cartTable, null);
        if ((null != cursor) &&
                (cursor.moveToNext())) {
            do {
                try {
                    Order cartItem = new Order();
                    Product product = new Product();
                    JSONObject jsonResult = new JSONObject(cursor.getString(cursor.getColumnIndex(cartJsonColumn)));
                    product = productParser.parseProduct(jsonResult, false);
                    cartItem.setProduct(product);
                    // Puts the raw JSON back as the short description, so a later addToCart with
                    // this order stores the same JSON again.
                    product.setShortDescription(cursor.getString(cursor.getColumnIndex(cartJsonColumn)));
                    cartItem.setStatus(Integer.parseInt(cursor.getString(cursor.getColumnIndex(cartQuantityColumn))));
                    cartItem.setQuantity(Integer.parseInt(cursor.getString(cursor.getColumnIndex(cartVariantIndexColumn))));
                    // The variant id travels as the order's note, which removeCartItem matches on.
                    cartItem.setNote(cursor.getString(cursor.getColumnIndex(cartVariantIdColumn)));
                    finalList.add(cartItem);
                } catch (Exception e) {
                    new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
                }

            } while (cursor.moveToNext());
        }
        cursor.close();


        return finalList;
    }

    /**
     * Deletes the cart rows whose variant_id equals the order's note, as set by getCartItems.
     */
    public void removeCartItem(Order cartProduct) {

        try {
            String deleteSQL = "delete from " + cartTable + " where " + cartVariantIdColumn + "=?";
            database.execSQL(deleteSQL, new Object[]{String.valueOf(cartProduct.getNote())});
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }

    }

    /**
     * Returns true only when the delete completed without an exception.
     */
    public boolean clearCart() {

        boolean isClearSuccessful = false;
        try {
            String deleteSQL = "delete from " + cartTable;
            database.execSQL(deleteSQL);
            isClearSuccessful = true;

        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }
        return isClearSuccessful;
    }

    /**
     * Parses each stored JSON into a ProductHolder. Each holder is inserted at index 0, so the
     * list comes out in reverse cursor order: rows A, B, C give C, B, A. A parse failure stops the
     * loop and returns the holders built so far.
     */
    public ArrayList<ProductHolder> getWishListItems() {

        ProductParser productParser = new ProductParser(context);
        ArrayList<ProductHolder> finalList = new ArrayList<ProductHolder>();
        try {
            ArrayList<String> products = getWishListJsons();
            for (String json : products) {
                JSONObject jsonResult = new JSONObject(json);
                Product product = productParser.parseProduct(jsonResult, false);
                ProductHolder productHolder = new ProductHolder();
                productHolder.setProduct(product);
                finalList.add(0, productHolder);
            }
        } catch (Exception e) {
            new ErrorReporter(context, e, AppGlobals.settings.getAppName(), "", getClass().getSimpleName());
        }

        return finalList;
    }
}
