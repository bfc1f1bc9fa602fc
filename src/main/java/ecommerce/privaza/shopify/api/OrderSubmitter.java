/*
 * Builds an order as JSON from the locally held orders, customer details, shipping address and
 * totals, posts it with basic auth, and reports the outcome to a caller's Messenger. sendRequest
 * builds the body through buildOrderJson and hands it to NetworkRequestSender, which later calls
 * onSuccess or onFailure on this handler. Both callbacks send a Message with what 4 carrying a
 * REQUEST_STATUS boolean. On success, the order id parsed from the response is first stored on the
 * current OrderTotals.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.Utility;
import ecommerce.privaza.shopify.data.AppRegistry;
import ecommerce.privaza.shopify.data.CustomerInfo;
import ecommerce.privaza.shopify.data.OrderTotals;
import ecommerce.privaza.shopify.data.ShippingAddress;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class OrderSubmitter extends BaseResponseHandler {

    /**
     * Receives the status Message, and must be non-null because both callbacks send through it
     * without a check.
     */
    private Messenger replyMessenger = null;
    Context context = null;
    private Utility utility;


    /**
     * Keeps the context so later callbacks can read string resources, registry data and app state,
     * and obtains the Utility instance from that same context.
     */
    public OrderSubmitter(Messenger replyMessenger, Context context) {
        this.replyMessenger = replyMessenger;
        this.context = context;
        this.utility = Utility.getInstance(this.context);

    }

    /**
     * Starts an asynchronous POST and returns before the server answers, so the result arrives
     * only through onSuccess or onFailure. The credentials come from the Utility's api key and
     * token.
     */
    public void sendRequest() {
        NetworkRequestSender sender = new NetworkRequestSender(this);
        sender.setBasicAuth(utility.getApp_api_key(), utility.getApp_token());
        String url = utility.getURL(4);
        String json = buildOrderJson();
        sender.postString(context,url, json);

    }


    /**
     * Turns each stored Order into a line item, then adds customer, shipping, totals and one
     * transaction. If any step throws, the error is reported and the outer object is serialized
     * without an order key, giving {}.
     */
    private String buildOrderJson() {
        JSONObject jsonObject = new JSONObject();
        JSONObject order = new JSONObject();
        ArrayList<privaza.android.baselib.model.Order> orders = AppState.getInstance(context).getBookmarks();
        JSONArray lineItems = new JSONArray();
        JSONObject lineItem;
        AppRegistry app = new AppRegistry(context);
        try {
            int numberOfOrders = orders.size();
            for (int i = 0; i < numberOfOrders; i++) {
                lineItem = new JSONObject();
                privaza.android.baselib.model.Order order1 = orders.get(i);
                // When images are present, the variant id and price come from the image at the
                // index returned by getQuantity(), and an index past the end of the list throws
                // into the catch below. Without images, the manufacturer value is used as the
                // variant id and the price is 0.
                if (order1.getProduct().getImages() != null && order1.getProduct().getImages().size() > 0) {
                    lineItem.put("variant_id", order1.getProduct().getImages().get(order1.getQuantity()).getLabel());
                } else {
                    lineItem.put("variant_id", order1.getProduct().getManufacturer());
                }
                // The quantity field is filled from getStatus().
                lineItem.put("quantity", order1.getStatus());
                if (order1.getProduct().getImages() != null && order1.getProduct().getImages().size() > 0) {
                    lineItem.put("price", order1.getProduct().getImages().get(order1.getQuantity()).getDiscountRate());
                } else {
                    lineItem.put("price", 0);
                }
                lineItems.put(lineItem);
            }
            order.put("line_items", lineItems);
            // set line items

            CustomerInfo userInfo = AppRegistry.getShopConfig();//retrieve user details
            JSONObject customerObject = new JSONObject();//create customer object
            customerObject.put("first_name", userInfo.getFirstName());
            customerObject.put("last_name", userInfo.getLastName());
            customerObject.put("email", userInfo.getEmail());
            order.put("customer", customerObject);//set customer object

            ShippingAddress shippingAddress = AppRegistry.getShopClient();//retrieve shipping details
            JSONObject shippingObject = new JSONObject();
            shippingObject.put("first_name", shippingAddress.getFirstName());
            shippingObject.put("last_name", shippingAddress.getLastName());
            shippingObject.put("address1", shippingAddress.getAddress1());
            shippingObject.put("phone", shippingAddress.getPhone());
            shippingObject.put("city", shippingAddress.getCity());
            shippingObject.put("province", shippingAddress.getProvince());
            shippingObject.put("country", shippingAddress.getCountry());
            shippingObject.put("zip", shippingAddress.getZip());
            order.put("shipping_address", shippingObject);//set shipping object

            // The order-level email repeats the customer's email.
            order.put("email", userInfo.getEmail());

            order.put("financial_status", "pending");

            // The subtotal fills subtotal_price, total_line_items_price and the transaction
            // amount; only total_price uses getTotal().
            OrderTotals orderTotals = app.getCurrentCollection();//retrieve order total object
            order.put("subtotal_price", orderTotals.getSubtotal());
            order.put("total_discounts", orderTotals.getTotalDiscounts());

            order.put("total_line_items_price", orderTotals.getSubtotal());
            order.put("total_price", orderTotals.getTotal());
            // A single transaction entry records the amount as an authorization with success
            // status.
            JSONArray transaction = new JSONArray();
            JSONObject amountObject = new JSONObject();
            amountObject.put("kind", "authorization");
            amountObject.put("status", "success");
            amountObject.put("amount", orderTotals.getSubtotal());
            transaction.put(amountObject);


            order.put("transactions", transaction);

            //set order object to outer json
            jsonObject.put("order", order);
            return jsonObject.toString();

        } catch (Exception e) {
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
        return jsonObject.toString();
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The toast shows only when the server sent a body. The failure Message below is sent
        // either way, unless send itself throws.
        if (responseBody != null) {
            String response = new String(responseBody);
            Log.d("OrderHandler", response);
            Toast.makeText(context, context.getString(StringIds.order_not_accepted_error), Toast.LENGTH_SHORT).show();
        }

        // Sends what 4 with REQUEST_STATUS false, matching the true value sent on success.
        Message message = Message.obtain(null, 4);
        Bundle data = new Bundle();
        data.putBoolean("REQUEST_STATUS", false);
        message.setData(data);
        try {
            replyMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // A null responseBody throws here. The catch reports it and no Message is sent, so the
            // caller gets no reply in that case.
            String response = new String(responseBody);
            OrderIdExtractor orderIdExtractor = new OrderIdExtractor(this,response);
            String orderId = orderIdExtractor.getOrderId();

            // The parsed order id is written onto the OrderTotals returned by getCurrentCollection
            // before the caller is notified.
            AppRegistry app = new AppRegistry(context);
            OrderTotals orderTotals = app.getCurrentCollection();//retrieve order total object


            //set order id to OrderTotal
            orderTotals.setOrderId(orderId);


            Message message = Message.obtain(null, 4);
            Bundle data = new Bundle();
            data.putBoolean("REQUEST_STATUS", true);
            message.setData(data);
            // A RemoteException from send is caught by the general handler below, and in that case
            // the caller is not notified.
            replyMessenger.send(message);

        } catch (Exception e) {
            e.printStackTrace();
            (new ErrorReporter(context, e, AppGlobals.settings.getAppId(), "", this.getClass().getSimpleName())).execute();
        }
    }
}
