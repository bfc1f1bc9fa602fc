/*
 * Asks the shop for the current data of the cart's products in one request, then matches each cart
 * item held in AppState against them by product id and variant id. sendRequest starts the call;
 * the network layer then calls onSuccess or onFailure, and both paths end in a reply to the
 * caller's Messenger. The cart quantities are read from AppState when the response arrives, not
 * when the request is sent.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.ProductParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

/*
Checks the cart against the shop's current products: replies the cart items still in stock, each
with the quantity that can be had (status), under TAG "list"; an item missing from it is out of stock.
 */
public class CartListTask extends BaseResponseHandler {

    /**
     * Receives the result; the message's what is messageWhat so the caller can tell this reply
     * from others.
     */
    private Messenger replyMessenger = null;
    private int messageWhat;
    /**
     * Product ids joined into the ids query parameter; the cart items' own quantities are read
     * later from AppState, not from here.
     */
    private ArrayList<String> productIds;
    private Utility utility;
    private Context context = null;

    public CartListTask(int what, Messenger replyTo, Context context, ArrayList<String> ids) {
        messageWhat = what;
        replyMessenger = replyTo;
        this.context = context;
        productIds = ids;
        utility = Utility.getInstance(context);
    }

    public void sendRequest() {
        NetworkRequestSender networkRequestSender = new NetworkRequestSender(this);
        networkRequestSender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        // Each id is followed by a comma, so ids 12 and 34 give ?ids=12,34, with a trailing comma;
        // an empty list leaves ?ids= with no ids.
        String url = utility.getURL(18) + "?ids=";
        for (int i = 0; i < productIds.size(); i++) {
            url += productIds.get(i) + ",";
        }
        networkRequestSender.get(url);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        Log.i("shopify", "Failed to get the cart products");
        reply(false, null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // optJSONArray gives null when "products" is absent or not an array; the loop guard
            // then leaves current empty, so the reply is a success with no items.
            JSONArray products = new JSONObject(new String(responseBody)).optJSONArray("products");
            ArrayList<Product> current = new ArrayList<Product>();
            ProductParser productParser = new ProductParser(context);
            for (int i = 0; products != null && i < products.length(); i++) {
                Product product = productParser.parseProduct(products.getJSONObject(i));
                // Products the parser can't read are left out, so their cart items drop out of the
                // reply as if they were out of stock.
                if (product != null)
                    current.add(product);
            }
            reply(true, availableItems(current));
        } catch (Exception e) {
            // Malformed JSON or a parser exception ends here and answers with a failure and null
            // items.
            e.printStackTrace();
            new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(), "", getClass().getSimpleName()).execute();
            reply(false, null);
        }
    }

    /**
     * Builds the reply list: for each cart item, finds the fetched product with the same id (kept
     * in manufacturer), then its variant whose label equals the item's note. The new order's
     * quantity field carries the variant index and status the count, the same layout the cart rows
     * use.
     */
    private ArrayList<Order> availableItems(ArrayList<Product> current) {
        ArrayList<Order> available = new ArrayList<Order>();
        for (Order item : AppState.getInstance(context).getBookmarks()) {
            for (Product product : current) {
                if (!product.getManufacturer().equalsIgnoreCase(item.getProduct().getManufacturer()))
                    continue;
                ArrayList<Offer> variants = product.getImages();
                for (int i = 0; variants != null && i < variants.size(); i++) {
                    Offer variant = variants.get(i);
                    // Quantity is capped by stock only when the variant is visible. Example: 5 in
                    // the cart and a visible variant with count 3 gives status 3; count 0 gives 0
                    // and the item is dropped.
                    int quantity = item.getStatus();
                    if (variant.isVisible() && variant.getCount() < quantity)
                        quantity = variant.getCount();
                    // Labels are compared ignoring case; an item whose variant is no longer listed
                    // matches nothing and is left out.
                    if (variant.getLabel().equalsIgnoreCase(item.getNote()) && quantity > 0) {
                        Order order = new Order();
                        order.setProduct(product);
                        order.setQuantity(i);
                        order.setStatus(quantity);
                        order.setNote(item.getNote());
                        available.add(order);
                    }
                }
            }
        }
        return available;
    }

    private void reply(boolean status, ArrayList<Order> items) {
        // Message.obtain(null, what) has no target Handler; the Messenger delivers it.
        Message messageToCaller = Message.obtain(null, messageWhat);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", status);
        // TAG and the payload key are the same list string, so the receiver finds the items under
        // its TAG value; on failure the payload is null.
        data.putString("TAG", context.getString(StringIds.list));
        data.putSerializable(context.getString(StringIds.list), items);
        messageToCaller.setData(data);
        try {
            replyMessenger.send(messageToCaller);
        } catch (RemoteException e) {
            e.printStackTrace();
            new ErrorReporter(context, e, AppGlobals.settings.getSettingsData(), "", getClass().getSimpleName()).execute();
        }
    }
}
