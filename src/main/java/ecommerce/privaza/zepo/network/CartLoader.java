/*
 * Turns a cart-sync response into messages for a client Messenger. syncCart hands this loader to
 * CartSyncTask, which runs the request off the main thread and then calls sendCartList on success
 * or sendError on failure. The error and item-list replies use the messageWhat given to the
 * constructor, while the optional order summary goes out earlier with what code 27. Unlike
 * GetCartHandler, this path writes nothing to the database and does not touch the shared AppState
 * instance.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.parsers.ProductParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class CartLoader {

	/**
	 * The what code stamped on the error and cart-list replies, so the receiver can tell them
	 * apart from other handlers' messages.
	 */
	private int messageWhat;
	private Messenger replyMessenger = null;

	/**
	 * Package-visible, like utility, because CartSyncTask reads both to build and authorise its
	 * request.
	 */
	Context context = null;
	Utility utility;
	private boolean includeShipping;

	public CartLoader(int messageWhat, Messenger replyMessenger, Context ct, boolean includeShipping) {

		this.messageWhat = messageWhat;
		this.replyMessenger = replyMessenger;
		this.context = ct;
		utility = Utility.getInstance(context);
		this.includeShipping = includeShipping;
	}

	/**
	 * Returns at once; the reply arrives later through replyMessenger after the task finishes.
	 */
	public void syncCart() {
		CartSyncTask ct = new CartSyncTask(this);
		ct.execute();
	}

	/**
	 * The bundle carries the raw server text under "message" with REQUEST_STATUS false; an empty
	 * string is passed when no response came back.
	 */
	public void sendError(String response) {

		try {

			Message msg = Message.obtain(null, messageWhat);
			Bundle data = new Bundle();

			data.putString("message", response);
			data.putBoolean("REQUEST_STATUS", false);
			msg.setData(data);
			// Messenger.send can throw RemoteException when the receiver is gone; the catch only
			// reports it.
			replyMessenger.send(msg);

		} catch (Exception e) {

			// report the error encountered
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName());
		}
	}

	public void sendCartList(String response) {

		try {
			Message msg = Message.obtain(null, messageWhat);
			Bundle data = new Bundle();

			JSONObject productObject = new JSONObject(response);
			JSONArray cart2 = productObject.getJSONArray("productJson");

			int len = cart2.length();

			ProductParser productParser = new ProductParser(context);
			// The coupon message is sent before any item is parsed, so it reaches the receiver
			// ahead of the cart list; false is passed here where GetCartHandler passes true.
			productParser.sendCouponMessage(productObject, context, replyMessenger, false);
			
			if(includeShipping) {
				Bundle orderDetailsBundle = productParser.buildOrderSummary(context, productObject);
				if(orderDetailsBundle!=null) {
					if(orderDetailsBundle.containsKey("order_details_list")) {

						ArrayList orderDetails = (ArrayList) orderDetailsBundle.getSerializable("order_details_list");
						String type = orderDetailsBundle.getString("shipping_type");

						if(orderDetails!=null) {
							AppState appState = new AppState();	
							appState.setSections(orderDetails);

							// The order summary goes out as its own message, tagged with the list
							// string resource, before the items message.
							Message orderDetailMsg = Message.obtain(null, 27);
							Bundle orderDetailBundle = new Bundle();
							
							orderDetailBundle.putSerializable(context.getString(StringResourceIds.list), orderDetails);
							orderDetailBundle.putString("TAG", context.getString(StringResourceIds.list));
							orderDetailBundle.putBoolean("REQUEST_STATUS", true);
							
							orderDetailMsg.setData(orderDetailBundle);
							replyMessenger.send(orderDetailMsg);

							if(type.equalsIgnoreCase("free_shipping")) {
								
							}else if(type.equalsIgnoreCase("shipping_charge_per_order")) {
								
							}
						}
					}
				}
			}
			// Each Order's status holds the item's quantity, while its own quantity is set to 0;
			// for quantity "3" the order gets status 3 and quantity 0.
			ArrayList<Order> products = new ArrayList<Order>();

			for (int i = 0; i < len; i++) {

				JSONObject prDetails = cart2.getJSONObject(i);
				
				Product product = productParser.parseProduct(prDetails, false);
				Order order = new Order();
				// optString returns an empty string for a missing key, which parseInt rejects; the
				// exception skips to the catch, so no list message is sent for the whole cart.
				order.setStatus(Integer.parseInt(prDetails.optString("quantity")));
				order.setQuantity(0);
				order.setProduct(product);
				// The note takes the label of the product's first image, if it has any.
				if(product.getImages()!=null && product.getImages().size()>0)
					order.setNote(product.getImages().get(0).getLabel());
				
				products.add(order);
			}

			// Here the list key and TAG are the literal "list" rather than the string resource
			// used by the summary message.
			data.putSerializable("list", products);
			data.putBoolean("REQUEST_STATUS", true);
			data.putString("TAG", "list");
			msg.setData(data);
			replyMessenger.send(msg);

		} catch (Exception e) {

			// report the error encountered
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName());
		}
	}
}
