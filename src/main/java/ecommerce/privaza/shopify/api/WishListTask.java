/*
 * Fetches the products for a list of wishlist ids over the network, then rebuilds the local
 * wishlist from the reply and reports the outcome to the caller through a Messenger. sendRequest
 * starts the request, and the base handler calls back onSuccess or onFailure. On success, the JSON
 * is parsed into ProductHolders, kept only if their getManufacturer value is one of the requested
 * ids, and sorted into request order. The result then replaces both the wishlist table in
 * CartDatabase and the modules held in AppState. The id list given to the constructor drives both
 * the query string and that filtering and ordering.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopify.db.CartDatabase;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductHolder;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

/**
 * Each message sent to the caller uses messageWhat as its what code and replyMessenger as its
 * target.
 */
public class WishListTask extends BaseResponseHandler {

    private Messenger replyMessenger = null;
    private int messageWhat;
    private ArrayList<String> productIds;
    private Utility utility;
    private Context context = null;

    public WishListTask(int what, Messenger replyTo, Context context, ArrayList<String> ids) {
        messageWhat = what;
        replyMessenger = replyTo;
        this.context = context;
        productIds = ids;
        utility = Utility.getInstance(context);
    }

    public void sendRequest() {
        NetworkRequestSender networkRequestSender = new NetworkRequestSender(this);
        networkRequestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        // Each id is followed by a comma, so ids [7, 3] give a query ending "?ids=7,3,". An empty
        // list leaves "?ids=" with no values.
        String url = utility.getURL(18)+"?ids=";
        for (int i = 0; i < productIds.size(); i++) {
            url += productIds.get(i)+",";
        }
        networkRequestSender.get(url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.i("shopify","Failed to get the wishlist response");
        
        // A failed request sends only REQUEST_STATUS false, with no list.
        Message messageToCaller = Message.obtain(null, messageWhat);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", false);
        messageToCaller.setData(data);
        try {
            replyMessenger.send(messageToCaller);
        } catch (RemoteException e) {
            e.printStackTrace();
            new ErrorReporter(context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName());
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String responseString = new String(responseBody);
            // handleResponse already sends its own message with the list, so on success the caller
            // gets that message first and then this status-only one.
            boolean handled = handleResponse(responseString);
            Log.d("Wishlist response", responseString);
            Message messageToCaller = Message.obtain(null, messageWhat);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", handled);
            messageToCaller.setData(data);
            replyMessenger.send(messageToCaller);
        } catch (Exception e) {
            e.printStackTrace();
            new ErrorReporter(context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName());
        }

    }

    private boolean handleResponse(String response) {
        try {
            // If parsing hit a JSONException, parseWishlist returns null. reorderByIds then throws
            // inside this try, so the method reports the error and returns false without touching
            // the database.
            ArrayList<ProductHolder> products = reorderByIds(parseWishlist(response));
            AppState appState = AppState.getInstance(context);
            CartDatabase cartDatabase = new CartDatabase(context);
            // The old wishlist and modules are cleared before the new ones are stored, so the
            // stored wishlist matches this reply exactly.
            cartDatabase.clearWishList();
            appState.clearModules();
            int length = products.size()-1;
            // Rows are inserted from the last product to the first, so insertion order is the
            // reverse of the requested id order.
            for (int i = length; i >=0; i--) {
                cartDatabase.addToWishList(products.get(i).getProduct().getManufacturer(),products.get(i).getProduct().getShortDescription());
            }
            appState.setModules(products);
            Message messageToCaller = Message.obtain(null, messageWhat);

            Bundle data = new Bundle();
            // The caller gets the reordered list under "list", along with flags marking the
            // wishlist as updated.
            data.putSerializable("list", products);
            data.putBoolean("REQUEST_STATUS", true);
            data.putBoolean("wishlistUpdated", true);
            data.putString("TAG", "list");
            messageToCaller.setData(data);
            replyMessenger.send(messageToCaller);
            return true;
        } catch (Exception e) {
            new ErrorReporter(context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
            return false;
        }
    }

    private ArrayList<ProductHolder> parseWishlist(String responseString) {
        ArrayList<ProductHolder> collection = null;
        try {
            JSONObject responseJson = new JSONObject(responseString);

            JSONArray products = responseJson.optJSONArray("products");

            ProductParser productParser = new ProductParser(context);

            // A missing or empty "products" array gives an empty list rather than null.
            if (products != null && products.length() > 0) {
                int length = products.length();

                collection = new ArrayList<ProductHolder>(length);

                for (int i = 0; i < length; i++) {
                    Product product = productParser.parseProduct(products.getJSONObject(i));
                    ProductHolder productHolder = new ProductHolder();

                    // A product the parser returns as null is skipped, so the list can be shorter
                    // than the array.
                    if (product != null) {
                        productHolder.setProduct(product);
                        collection.add(productHolder);
                    }
                }
            } else {
                collection = new ArrayList<ProductHolder>();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            new ErrorReporter(context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName());
        }

        return collection;
    }

    // Puts each product at the position its id has in the requested id list
    public ArrayList<ProductHolder> reorderByIds(ArrayList<ProductHolder> list) {
        // Products whose getManufacturer value is not a requested id are dropped. For example, ids
        // [7, 3, 9] and a reply ordered 3, 9, 7, 5 give 7, 3, 9, with 5 dropped.
        ArrayList<ProductHolder> mTempList = new ArrayList<ProductHolder>();
        for (ProductHolder holder : list) {
            if (productIds.contains(holder.getProduct().getManufacturer()))
                mTempList.add(holder);
        }
        Collections.sort(mTempList, new Comparator<ProductHolder>() {
            @Override
            public int compare(ProductHolder a, ProductHolder b) {
                // The sort key is the position of each product's id in productIds, so the request
                // order decides the result order.
                return productIds.indexOf(a.getProduct().getManufacturer()) - productIds.indexOf(b.getProduct().getManufacturer());
            }
        });
        return mTempList;
    }
}
