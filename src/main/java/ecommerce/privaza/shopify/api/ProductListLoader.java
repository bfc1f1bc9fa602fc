/*
 * Loads one page of products, optionally for a single product id, and replies to a Messenger under
 * the caller's requestWhat code. onSuccess parses the array into Product objects and records in
 * AppState whether more pages remain. A non-empty response or an empty later page is answered
 * directly. An empty first page, or a failed first page while the network is up, is handed to
 * ProductListHandler with page 1, and this loader then sends no reply itself.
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
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Coupon;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkManager;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class ProductListLoader extends BaseResponseHandler {

    private Messenger replyMessenger = null;
    private Context context = null;
    private Utility utility;
    /**
     * Updated for every parsed product, so after a parse it holds the id of the last array entry,
     * published or not. It is sent back under TAG.
     */
    private String lastProductId = null;
    private String productId; // passed when products for a specific product id are needed
    /**
     * Number of entries in the last response array, counting skipped ones. It stays 0 when the
     * array is empty or unparseable.
     */
    private int productCount;
    private AppState sessionState;
    private int requestWhat;
    /**
     * 0 means the first page. An empty or failed first page triggers the ProductListHandler
     * hand-off instead of a reply.
     */
    private int pageIndex ;

    public ProductListLoader(Messenger replyMessenger, Context context, String lastProdId, String productId, int requestWhat, int pageIndex) {
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.lastProductId = lastProdId;
        this.productId = productId;
        this.requestWhat = requestWhat;
        this.utility = Utility.getInstance(context);
        this.pageIndex = pageIndex;
    }

    public void sendRequest() {

        NetworkRequestSender sender = new NetworkRequestSender(this);
        sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        String url = utility.getURL(21);
        if (!TextUtils.isEmpty(productId)) {
            // Added as one more query parameter so the server returns that product only.
            url += "&product_id=" + productId;
        }
        sender.get(url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.i("shopify", "Failed to get promo image");
        sessionState = AppState.getInstance(context);

        if(pageIndex > 0) {
            sessionState.setHasMore(false); // now there should be no more
            Message message = Message.obtain(null, requestWhat);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", false);
            data.putString(context.getString(StringIds.status), "no_api_call");
            data.putString(context.getResources().getString(StringIds.message), context.getResources().getString(StringIds.product_fetch_fail));
            message.setData(data);
            try {
                replyMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        else {
            if(NetworkManager.getInstance(context).isNetworkAvailable()) {
                sessionState.setHasMore(true);
                ProductListHandler productListHandler;
                productListHandler = new ProductListHandler(replyMessenger, context, "", String.valueOf(1), requestWhat);
                productListHandler.sendRequest();
            }
            else {
                sessionState.setHasMore(false); // now there should be no more
                Message message = Message.obtain(null, requestWhat);
                Bundle data = new Bundle();
                data.putBoolean("REQUEST_STATUS", false);
                data.putString(context.getString(StringIds.status), "no_api_call");
                data.putString(context.getResources().getString(StringIds.message), context.getResources().getString(StringIds.product_fetch_fail));
                message.setData(data);
                try {
                    replyMessenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            sessionState = AppState.getInstance(context);
            String response = new String(responseBody);
            ArrayList<Product> productArrayList = parseProducts(response);
            Log.v("last productId", "last productId=" + lastProductId);
            Message message = Message.obtain(null, requestWhat);
            Bundle data = new Bundle();
            // Any returned entries end paging and the list is sent back. No entries on a later
            // page replies with products_end true. No entries on page 0 sets hasMore, which routes
            // to the hand-off below.
            if (productCount > 0) {
                sessionState.setHasMore(false); // we have finished fetching data
                data.putString("TAG", lastProductId);
                data.putBoolean("products_end", false);
            }
            else {
                if(pageIndex > 0) {
                    sessionState.setHasMore(false);
                    data.putBoolean("products_end", true);
                }
                else {
                    sessionState.setHasMore(true);
                    data.putBoolean("products_end", false);
                }

            }
            // The list is null when the array was empty or could not be parsed.
            data.putSerializable(context.getResources().getString(StringIds.product_list), productArrayList);
            // hasMore acts as the hand-off signal here; it is true only in the empty first-page
            // case.
            if (!sessionState.isHasMore()) {
                data.putBoolean("REQUEST_STATUS", true);
                message.setData(data);
                replyMessenger.send(message);
            } else {
                ProductListHandler productListHandler;
                productListHandler = new ProductListHandler(replyMessenger, context, "", String.valueOf(1), requestWhat);
                productListHandler.sendRequest();
            }
        } catch (Exception e) {
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
    }

    /**
     * Parses a top-level JSON array of products in order. It returns null, not an empty list, when
     * the array is empty or parsing fails before any entry.
     */
    private ArrayList<Product> parseProducts(String response){
        ArrayList<Product> products = null;
        try {
            JSONArray productsJSON = new JSONArray(response);
            if (productsJSON != null && productsJSON.length() > 0) {
                productCount = productsJSON.length();
                products = new ArrayList<Product>(productCount);
                int currentIndex = 0;
                while (currentIndex < productCount) {
                    JSONObject jsonProduct = productsJSON.getJSONObject(currentIndex);
                    Product parsedProduct = parseProduct(jsonProduct);
                    // parseProduct returns null only for unpublished products. Those are skipped
                    // but still counted in productCount.
                    if (parsedProduct != null) {
                        products.add(parsedProduct);
                    }
                    currentIndex += 1;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
        return products;
    }

    private Product parseProduct(JSONObject jsonProduct){
        Product parsedProduct = new Product();
        try{
            // getString throws when id is missing. The catch below then returns a product with
            // only default fields, which the caller still adds.
            lastProductId = jsonProduct.getString("id");

            String productName = "";
            if (!jsonProduct.isNull("title")) {
                productName = jsonProduct.getString("title");
            }

            String productHandle = "";
            if (!jsonProduct.isNull("handle")) {
                productHandle = jsonProduct.getString("handle");
            }


            String producdDescription = "";
            if (!jsonProduct.isNull("description")) {
                producdDescription = jsonProduct.getString("description");
            }

            String publishedAt = "";
            if (!jsonProduct.isNull("published_at")) {
                publishedAt = jsonProduct.getString("published_at");
            }

            // unpublished products are skipped
            if (TextUtils.isEmpty(publishedAt) || publishedAt.equalsIgnoreCase("null")) {
                // The text null is treated like a missing publish date.
                return null;
            }


            String vendor = "";
            if (!jsonProduct.isNull("vendor")) {
                vendor = jsonProduct.getString("vendor");
            }


            String productType = "";
            if (!jsonProduct.isNull("type")) {
                productType = jsonProduct.getString("type");
            }


            //save product created time
            String _createdAt = "";
            if (!jsonProduct.isNull("created_at")) {
                _createdAt = jsonProduct.optString("created_at");
            }


            ProductParser parser = new ProductParser(context);

            ArrayList<Coupon> imageUrls;
            // Images are used only when the key exists, is not the text null, and holds a
            // non-empty array. Otherwise an empty list is used.
            if (jsonProduct.has("images") && !jsonProduct.getString("images").equals("null") && jsonProduct.getJSONArray("images").length() > 0) {
                imageUrls = new ArrayList<Coupon>();
                JSONArray jsonImages = jsonProduct.getJSONArray("images");
                int numberOfImages = jsonImages.length();
                for (int imagesIndex = 0; imagesIndex < numberOfImages; imagesIndex++) {
                    String imageUrl = jsonImages.getString(imagesIndex);
                    Coupon imageUrlItem = new Coupon();

                    // scheme-relative urls get a scheme prepended
                    if (!imageUrl.contains("http:") && !imageUrl.contains("https:")) {
                        imageUrlItem.setImageUrl("http:" + imageUrl);
                    } else {
                        imageUrlItem.setImageUrl(imageUrl);
                    }
                    imageUrls.add(imageUrlItem);
                }
            } else {
                imageUrls = new ArrayList<Coupon>();

            }
            parsedProduct.setOptions(new ArrayList<Option>());

            // A missing variants array throws, leaving the product partly filled.
            JSONArray productVariants = jsonProduct.getJSONArray("variants");
            ArrayList<Offer> variants = parser.parseVariantsWithScale(productVariants,imageUrls, true);

            // allAvailable ends true only when every variant is available and has a quantity of 0
            // or less. The first variant that is unavailable or has a positive quantity sets it
            // false, and an empty variant list leaves it true.
            boolean allAvailable = true;
            for (int index = 0; index < variants.size(); index++) {
                if (!variants.get(index).isAvailable()) {
                    allAvailable = false;
                    break;
                } else {
                    if (variants.get(index).getQuantity() > 0) {
                        allAvailable = false;
                        break;
                    }
                }
            }

            parsedProduct.setAllAvailable(allAvailable);
            parsedProduct.setAllUnavailable(false);
            parsedProduct.setVariants(variants);
            parsedProduct.setCreatedAt(_createdAt);
            parsedProduct.setId(lastProductId);
            parsedProduct.setPublishedAt(publishedAt);
            parsedProduct.setTitle(productName);
            parsedProduct.setVendor(vendor);
            parsedProduct.setOffers(imageUrls);
            parsedProduct.setJson(jsonProduct.toString());
            // The product URL is built from the shop url and the handle, always with https.
            String url = "https://"+utility.getShop_url()+"/products/"+productHandle;
            parsedProduct.setUrl(url);
        }catch (Exception e){
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
        return parsedProduct;
    }
}
