/*
 * Fetches the cart with a GET and makes local storage match it. On success it may send an order
 * summary with what code 27, then a coupon message, then empties the database cart and the
 * AppState bookmarks and refills both from the response before replying with messageWhat. A
 * failure from the network callback or from parsing leads to sendFailure, which replies with
 * REQUEST_STATUS false. After requestCart, NetworkRequestSender calls onSuccess or onFailure.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.database.ZepoDatabaseHelper;
import ecommerce.privaza.zepo.parsers.ProductParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class GetCartHandler extends BaseResponseHandler {

	private int messageWhat;
	private Messenger replyMessenger = null;
	
	private Context context = null;
	private Utility utility;
	private boolean includeShipping;
	
	/**
	 * Get Cart handler which sends request to remote server and parses the cart details. It
	 * saves the results in database and creates messages through reply messenger.
	 */
	public GetCartHandler(int messageWhat, Messenger replyMessenger, Context ct, boolean includeShipping) {
		
		this.messageWhat = messageWhat;
		this.replyMessenger = replyMessenger;
		this.context = ct;
		utility = Utility.getInstance(context);
		this.includeShipping = includeShipping;
	}
	
	public void requestCart() {
		NetworkRequestSender sender = new NetworkRequestSender(this);
		String endPoint = utility.getCartProducts();
		// The authorisation is derived from "GET" and the endpoint alone, before the base URL is
		// prepended.
		sender.setAuthorization(utility.getAuthorization("GET", endPoint));
        String requestURL = utility.getBaseUrl() + endPoint;
		
        Log.d("appdebug", "GetCart "+requestURL);
		sender.get(requestURL);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		
		try {
			// The body, when present, is decoded with the platform default charset.
			if(responseBody!=null)
				sendFailure(new String(responseBody));
			else
				sendFailure("");

		} catch (Exception e) {

			// report the error encountered
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName()).execute();
			// A failure reply still goes out after the report, so the receiver gets an answer
			// either way.
			sendFailure("");
		}
	}
	
	private void sendFailure(String response) {

		try {
			Log.i("zepo", "Failed to get cart");
			
			Message msg = Message.obtain(null, messageWhat);
			Bundle data = new Bundle();
			
			// TAG uses the list string resource so the receiver can match this reply to the cart
			// request.
			data.putString("TAG", context.getResources().getString(StringResourceIds.list));
			data.putBoolean("REQUEST_STATUS", false);
			
			msg.setData(data);
			replyMessenger.send(msg);

		} catch (Exception e) {

			// report the error encountered
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

		try {

			Message msg = Message.obtain(null, messageWhat);
			Bundle data = new Bundle();

			// A null body throws here and falls through to the catch, which gives a failure reply.
			String response = new String(responseBody);
			Log.i("appdebug", "GetCart Response \n"+response);
			
			JSONObject productObject = new JSONObject(response);
			JSONArray cart = productObject.getJSONArray("productJson");
			
			ProductParser productParser = new ProductParser(context);
			// Becomes true when the summary's shipping type is "free_shipping" or
			// "shipping_charge_per_order"; in either case each item's shipping value is set to
			// zero before parsing.
			boolean freeShipping = false;
			
			if(includeShipping) {
				Bundle orderDetailsBundle = productParser.buildOrderSummary(context, productObject);
				if(orderDetailsBundle!=null) {
					if(orderDetailsBundle.containsKey("order_details_list")) {

						ArrayList orderDetails = (ArrayList) orderDetailsBundle.getSerializable("order_details_list");
						String type = orderDetailsBundle.getString("shipping_type");

						if(orderDetails!=null) {
							AppState appState = new AppState();	
							appState.setSections(orderDetails);

							// Sent before the coupon message and before the local cart is rebuilt.
							Message orderDetailMsg = Message.obtain(null, 27);
							Bundle orderDetailBundle = new Bundle();
							orderDetailBundle.putSerializable(context.getString(StringResourceIds.list), orderDetails);
							orderDetailBundle.putString("TAG", context.getString(StringResourceIds.list));
							orderDetailBundle.putBoolean("REQUEST_STATUS", true);
							orderDetailMsg.setData(orderDetailBundle);
							replyMessenger.send(orderDetailMsg);

							if(type.equalsIgnoreCase("free_shipping")) {
								freeShipping = true;
							}else if(type.equalsIgnoreCase("shipping_charge_per_order")) {
								freeShipping = true;
							}
						}
					}
				}
			}
			
			// The final true is the only argument that differs from CartLoader's call.
			productParser.sendCouponMessage(productObject, context, replyMessenger, true);

			int len = cart.length();
			ArrayList<Order> products = new ArrayList<Order>();
			
			ZepoDatabaseHelper db = new ZepoDatabaseHelper(context);
			// The cart table and the bookmarks are emptied before the loop, so afterwards they
			// hold only what the server returned; if parsing fails midway, they keep the items
			// added so far and a failure reply follows.
			db.clearCart();
			
			AppState appState = AppState.getInstance(context);
			appState.clearBookmarks();
			
			for (int i = 0; i < len; i++) {

				JSONObject prDetails = cart.getJSONObject(i);
				
				// Writing "0" under "plobal_shipping_value" in the item JSON makes parseProduct
				// read a zero value for that key.
				if(freeShipping)
					prDetails.put("plobal_shipping_value", "0");
				
				Product product = productParser.parseProduct(prDetails, false);
				
				Order order = new Order();
				// As in CartLoader, status holds the quantity, which is also passed to addToCart;
				// a missing quantity makes parseInt throw and ends the loop through the catch.
				order.setStatus(Integer.parseInt(prDetails.optString("quantity")));
				order.setProduct(product);
				if(product.getImages()!=null && product.getImages().size()>0)
					order.setNote(product.getImages().get(0).getLabel());
				
				products.add(order);
				db.addToCart(order, Integer.parseInt(prDetails.optString("quantity")));
				
				appState.saveBookmark(order);
			}
			
			// Marks AppState as refreshing only after every item is stored.
			appState.setRefreshing(true);
        
			// The success reply holds only TAG and status; the parsed orders reach the rest of the
			// app through the database and AppState, not through this bundle.
			data.putString("TAG", context.getResources().getString(StringResourceIds.list));
			data.putBoolean("REQUEST_STATUS", true);
			msg.setData(data);
			replyMessenger.send(msg);

		} catch (Exception e) {

			// report the error encountered
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName());
			
			sendFailure("");
		}
	}
}
