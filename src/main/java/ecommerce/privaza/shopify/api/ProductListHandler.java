/*
 * Builds one product-list request from its constructor arguments, fetches it with basic auth, and
 * posts the parsed products to a Messenger under the caller's what code. sendRequest picks one of
 * four URL shapes: keyword search, a collection's tag line, a collection id, or the plain product
 * list. onSuccess handles two response shapes. A bare JSON array for the tag-line route is parsed
 * here by parseProductList and parseProduct. A {"products": [...]} object is handed to
 * ProductListParser, which reads this handler's context and requiredTags. An exception while
 * handling a response falls back to onFailure, sending the fetch-failure bundle.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.RequestHandler;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;

public class ProductListHandler extends BaseResponseHandler {
    private Messenger messenger = null;
    /**
     * Package-private so ProductListParser can build its ProductParser from it.
     */
    Context context = null;
    /**
     * Page number for paging. On the tag-line route it is sent as product_id instead, and
     * onSuccess decrements it when a page comes back empty.
     */
    private String page = null;
    /**
     * Starts as the caller's collection id, but parseProduct overwrites it with each entry's id.
     * On the tag-line route the "TAG" sent back is therefore the id of the last entry read, or the
     * original value if the array was empty.
     */
    private String collectionId = null;
    private String keyword;
    private String sortOrder = null;
    private String sortType = null;
    private boolean searchMode = false;
    /**
     * Size of the bare array last read by parseProductList. It stays 0 when that array is empty or
     * fails to parse, which onSuccess treats as the end of products.
     */
    private int productCount;
    private int messageWhat;
    /**
     * Tags a product must all carry to be kept by ProductListParser; null disables that filter.
     */
    ArrayList<String> requiredTags;
    private Utility utility;
    /**
     * When set, selects the tag-line route in both sendRequest and onSuccess.
     */
    private Category collection;

    public ProductListHandler(Messenger messenger, Context context, String collectionId, String page, int what) {
        // Delegates with searchMode false, so keyword, sort settings and requiredTags stay null.
        this(messenger, context, collectionId, page, what, false);
    }

    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String keyword, String page, int what, boolean searchMode) {
        // The keyword is set after delegation. It is read by the search URL and echoed in the
        // success and failure bundles.
        this(messenger, context, collectionId, page, what, searchMode);
        this.keyword = keyword;
    }

    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String page, int what, boolean searchMode) {
        this.messenger = messenger;
        this.context = context;
        this.collectionId = collectionId;
        this.messageWhat = what;
        this.page = page;
        this.searchMode = searchMode;
        utility = Utility.getInstance(this.context);
    }

    /**
     * Does not delegate, so collection stays null. This is the only constructor that sets
     * sortOrder, sortType and requiredTags.
     */
    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String page, int what, boolean searchMode,
                              String sortOrder, String sortType, ArrayList<String> requiredTags) {
        this.messenger = messenger;
        this.context = context;
        this.collectionId = collectionId;
        this.messageWhat = what;
        this.page = page;
        this.searchMode = searchMode;
        this.sortOrder = sortOrder;
        this.sortType = sortType;
        utility = Utility.getInstance(this.context);
        this.requiredTags = requiredTags;
    }

    public ProductListHandler(Messenger messenger, Context context,
                              String collectionId, String page, int what, Category collection) {
        // Goes through the five-argument constructor, so searchMode is false and sendRequest takes
        // the collection route.
        this(messenger, context, collectionId, page, what);
        this.collection = collection;
    }

    public void sendRequest() {
        NetworkRequestSender requestSender = new NetworkRequestSender(this);
        requestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        String url = null;
        // Example: keyword "shoe" and page "2" give getURL(11) + "?title=shoe&page=2". In search
        // mode the page is joined with "&" whatever precedes it.
        if (searchMode) {
            url = utility.getURL(11);
            if (!TextUtils.isEmpty(keyword)) {
                url += "?title=" + keyword;
            }
            if (!TextUtils.isEmpty(page)) {
                url += "&page=" + page;
            }
        } else {
            if (collection != null) {
                String tagLine = collection.getTagLine();
                if (tagLine != null) {
                    url = utility.getURL(16);
                    // Here page carries a product id: tag line "T" with page "99" appends
                    // "T&product_id=99".
                    if (TextUtils.isEmpty(page)) {
                        url += tagLine;
                    } else {
                        url += tagLine + "&product_id=" + page;
                    }
                }
                Log.d("Url", url);
            } else if (!TextUtils.isEmpty(collectionId)) {
                // Example: id "42", page "3" and sortOrder "s" give getURL(3) +
                // "42&page=3&order=s". sortType plays no part in the URL and is applied locally
                // after parsing.
                url = utility.getURL(3) + collectionId;
                if (!TextUtils.isEmpty(page))
                    url += "&page=" + page;
                if (!TextUtils.isEmpty(sortOrder)) {
                    url += "&order=" + sortOrder;
                }
            } else {
                // With neither a collection nor an id, the plain product list is fetched with the
                // page as its first query parameter, e.g. "?page=1".
                url = utility.getURL(11);
                if (!TextUtils.isEmpty(page))
                    url += "?page=" + page;
            }
        }
        requestSender.get(url);

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.i("shopify", "Failed to get the products");
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        // The status key and message text come from string resources, so the receiver must read
        // them with the same resource strings.
        b.putString(context.getString(StringIds.status), "no_api_call");
        msg.what = messageWhat;
        b.putBoolean("REQUEST_STATUS", false);
        b.putString(context.getResources().getString(StringIds.message), context.getResources().getString(StringIds.product_fetch_fail));
        if (!TextUtils.isEmpty(keyword)) b.putString(context.getString(StringIds.keywords), keyword);
        msg.setData(b);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();

            ErrorReporter errorReporter = new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = new String(responseBody);
            Log.d("ProductResponse", response);
            Message msg = Message.obtain();
            Bundle b = new Bundle();
            b.putBoolean("REQUEST_STATUS", true);
            msg.what = messageWhat;
            // Tag-line route: the body is read as a bare JSON array, not an object with a
            // "products" key. A collection without a tag line sends only REQUEST_STATUS true, with
            // no list.
            if (collection != null) {
                if (collection.getTagLine() != null) {
                    ArrayList<Product> productList = parseProductList(response);
                    b.putString("TAG", collectionId);
                    // productCount counts raw array entries, including ones parseProduct dropped.
                    // A page of only unpublished products therefore still reports products_end
                    // false.
                    if (productCount > 0) {
                        b.putBoolean("products_end", false);
                    } else {
                        b.putBoolean("products_end", true);
                    }
                    b.putSerializable(context.getResources().getString(StringIds.product_list), productList);
                }
            } else {
                JSONObject rootObject = new JSONObject(response);

                // A missing or JSON-null "products" key sends REQUEST_STATUS true with no list and
                // no "TAG".
                if (rootObject.isNull("products") == false) {
                    JSONArray myArray = rootObject.optJSONArray("products");
                    int count = myArray.length();
                    if (!TextUtils.isEmpty(keyword)) b.putString(context.getString(StringIds.keywords), keyword);
                    ArrayList<Product> ProductList = new ArrayList<Product>();

                    // Example: an empty page "3" sets products_end and moves page back to "2", so
                    // "TAG" names the last page that had products. A null or non-numeric page
                    // throws at the parse and ends in onFailure.
                    if (count > 0) {
                        b.putBoolean("products_end", false);
                        // ProductListParser can drop products that fail the requiredTags filter. A
                        // non-empty page can therefore still deliver an empty list with
                        // products_end false.
                        ProductListParser productListParser = new ProductListParser(this, response);
                        ProductList = productListParser.getProducts();
                    } else {
                        b.putBoolean("products_end", true);
                        page = "" + (Integer.parseInt(page) - 1);
                    }
                    b.putString("TAG", page);
                    // Sorting only reorders the current page; products from other pages are not
                    // compared.
                    if (!TextUtils.isEmpty(sortType)) {
                        ProductList = sortProducts(ProductList);
                    }
                    b.putSerializable(context.getResources().getString(StringIds.product_list), ProductList);
                }
            }
            msg.setData(b);
            messenger.send(msg);
        } catch (Exception e) {
            e.printStackTrace();
            // Reuses the failure path with null arguments, so the receiver gets the same bundle as
            // for a failed request.
            onFailure(0, null, null, null);

            ErrorReporter errorReporter = new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
        }

    }

    /**
     * @param products
     * @return list of sorted products on the basis of following parameters
     * 1. High to low price
     * 2. Low  to High price
     * 3. Discount
     * 4. What New
     */
    private ArrayList<Product> sortProducts(ArrayList<Product> products) {
        RequestHandler handler = new RequestHandler(context);
        // Checked in this order and by substring, so the first matching text wins. A sortType
        // matching none of them leaves the list as parsed.
        if (sortType.contains(context.getString(StringIds.high_to_low))) {
            products = handler.sortOnPrice(products, true);
        } else if (sortType.contains(context.getString(StringIds.low_to_high))) {
            products = handler.sortOnPrice(products, false);
        } else if (sortType.contains(context.getString(StringIds.Discount))) {
            products = handler.sortOnDiscount(products);
        } else if (sortType.contains(context.getString(StringIds.What_New))) {
            // With a sort order set, no local date sort is done; the collection-id request already
            // sent that order as "&order=".
            if (TextUtils.isEmpty(sortOrder)) {
                products = handler.sortOnCreatedDate(products);
            }
        }
        return products;
    }

    /**
     * @param response
     * @return -> Array list of product
     */
    private ArrayList<Product> parseProductList(String response) {
        // Returns null, not an empty list, for an empty array or a parse error. onSuccess then
        // sends that null as the product list.
        ArrayList<Product> products = null;
        JSONArray productArray = null;
        try {
            productArray = new JSONArray(response);
            if (productArray != null && productArray.length() > 0) {
                productCount = productArray.length();
                products = new ArrayList<Product>(productCount);
                for (int i = 0; i < productCount; i++) {
                    Product product = parseProduct(productArray.getJSONObject(i));
                    // Products without a published date come back null and are skipped, so the
                    // list can be shorter than productCount.
                    if (product != null) products.add(product);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

            ErrorReporter errorReporter = new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
        }
        return products;
    }

    private Product parseProduct(JSONObject productObject) {
        Product product = new Product();
        try {
            // Writes the handler's collectionId field as a side effect. The same id is stored as
            // the manufacturer below, which SingleProductHandler appends to its request URL.
            collectionId = productObject.getString("id");
            String name = "";
            if (productObject.isNull("title") == false) {
                name = productObject.getString("title");
            }
            String code = "";
            if (productObject.isNull("handle") == false) {
                code = productObject.getString("handle");
            }
            String description = "";
            if (productObject.isNull("description") == false) {
                description = productObject.getString("description");
            }
            String added = "";
            if (productObject.isNull("published_at") == false) {
                added = productObject.getString("published_at");
            }

            // skip products that have no published date
            if (TextUtils.isEmpty(added) || added.equalsIgnoreCase("null")) {
                return null;
            }

            String brandName = "";
            if (productObject.isNull("vendor") == false) {
                brandName = productObject.getString("vendor");
            }
            String typeCode = "";

            if (productObject.isNull("type") == false) {
                typeCode = productObject.getString("type");
            }
            String pdUpdatedDate = "";
            if (productObject.isNull("created_at") == false) {
                pdUpdatedDate = productObject.optString("created_at");
            }
            ArrayList<Coupon> offers;
            ProductParser parserObject = new ProductParser(context);
            if (productObject.has("images") && !productObject.getString("images").equals("null") && productObject.getJSONArray("images").length() > 0) {
                offers = new ArrayList<Coupon>();
                JSONArray imageUrls = productObject.getJSONArray("images");
                for (int i = 0; i < imageUrls.length(); i++) {
                    Coupon image_url_object = new Coupon();
                    String image_url = imageUrls.getString(i);
                    if (!image_url.contains("http:")) {
                        image_url_object.setTerms("http:" + image_url);
                    } else {
                        image_url_object.setTerms(image_url);
                    }
                    offers.add(image_url_object);
                }
            } else {
                offers = new ArrayList<Coupon>();
            }

            // Requires a "variants" array. Without it the exception is caught, and the product is
            // returned with none of the setters below applied, not as null.
            ArrayList<Offer> Offerslist = parserObject.parseVariantsWithScale(productObject.getJSONArray("variants"), offers, true);
            boolean visible = true;
            // Enabled stays true only if every variant offer is visible and has a count of 0 or
            // less. The first invisible offer or positive count disables it, and an empty variant
            // list leaves it enabled.
            for (int offersiterator = 0; offersiterator < Offerslist.size(); offersiterator++) {
                if (!Offerslist.get(offersiterator).isVisible()) {
                    visible = false;
                    break;
                } else {
                    if (Offerslist.get(offersiterator).getCount() > 0) {
                        visible = false;
                        break;
                    }
                }
            }
            product.setEnabled(visible);
            product.setInStock(false);
            // The setters receive variant offers as images, image coupons as offers, the id as
            // manufacturer, the published date as barcode, the title as weight, the vendor as
            // color and the creation date as model.
            product.setImages(Offerslist);
            product.setModel(pdUpdatedDate);
            product.setManufacturer(collectionId);
            product.setBarcode(added);
            product.setWeight(name);
            product.setColor(brandName);
            product.setOffers(offers);

            product.setShortDescription(productObject.toString());
            // An empty or missing handle gives a link ending in "/products/".
            product.setTrackingId("https://" + utility.getShop_url() + "/products/" + code);
        } catch (Exception e) {
            e.printStackTrace();

            ErrorReporter errorReporter = new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
        }
        return product;
    }

}
