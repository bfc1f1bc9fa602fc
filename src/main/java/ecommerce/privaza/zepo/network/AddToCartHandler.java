/*
 * Sends a cart add or update request through AddToCartTask and turns the server reply into Message
 * objects for the caller's Messenger. The constructor stores the request details.
 * sendAddToCartRequest starts the task, and the task calls handleSuccess or handleFailure from
 * onPostExecute. On failure the locally stored cart entry is rolled back. On success the quantity
 * the server reports is checked, analytics events are sent, and coupon details and an optional
 * order summary are forwarded. The action string picks the add or update path by comparing it with
 * localized resource strings.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.database.ZepoDatabaseHelper;
import ecommerce.privaza.zepo.parsers.ProductParser;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddToCartHandler {

	/**
	 * What code set on each reply Message, except the order list message, which uses the fixed
	 * code 27.
	 */
	private int messageWhat;
	private Messenger messenger = null;
	Context context = null;
	Utility utility;
	/**
	 * Its getStatus is treated as the requested quantity when an update reply is checked, and is
	 * overwritten with the server's quantity on a mismatch.
	 */
	Order cartItem;
	private String message;
	/**
	 * Sent as the request quantity by AddToCartTask; in the update path its sign picks between the
	 * Added and Removed analytics events.
	 */
	int quantity;
	private boolean fetchOrderDetails;
	/**
	 * Compared case-insensitively with the localized add and update strings to choose a path, and
	 * also used as the Bundle key for the reply text.
	 */
	private String action;
	/**
	 * Quantity written back to the local cart when an update fails; only the first constructor
	 * sets it.
	 */
	private int updateQuantity;

	public AddToCartHandler(int messageWhat, Messenger messenger,
			Context context, Order productote, String message, int quantity,
			int updateQuantity, boolean fetchOrderDetails, String tag) {
		this.messageWhat = messageWhat;
		this.messenger = messenger;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
		this.cartItem = productote;
		this.message = message;
		this.quantity = quantity;
		this.fetchOrderDetails = fetchOrderDetails;
		this.action = tag;
		this.updateQuantity = updateQuantity;
	}

	/**
	 * Leaves updateQuantity at 0, so a failed update started through this constructor writes 0 to
	 * the local cart.
	 */
	public AddToCartHandler(int messageWhat, Messenger messenger,
			Context context, Order cartItem, String message, int i,
			boolean isFetchOrderDetails, String tag) {
		this.messageWhat = messageWhat;
		this.messenger = messenger;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
		this.cartItem = cartItem;
		this.message = message;
		this.quantity = i;
		this.fetchOrderDetails = isFetchOrderDetails;
		this.action = tag;
	}

	/**
	 * Starts a new AddToCartTask on each call; the task calls back handleSuccess or handleFailure
	 * from onPostExecute.
	 */
	public void sendAddToCartRequest() {
		AddToCartTask task = new AddToCartTask(this);
		task.execute(new String[0]);
	}

	public void handleFailure(String response) {
		try {
			context.getString(StringResourceIds.no_quantity);
			try {
				// Takes the first entry of the "messages" array as the text. A body that is empty,
				// is not JSON or lacks that array falls to the localized fallback chosen by
				// action; this includes the "" passed when no response came back.
				JSONObject jsonObject = new JSONObject(response);
				response = jsonObject.getJSONArray("messages").getString(0);
			} catch (Exception e) {
				if (action.equalsIgnoreCase(context.getResources()
						.getString(StringResourceIds.update))) {
					response = context.getResources().getString(StringResourceIds.update_to_fail);
				} else {
					response = context.getResources().getString(StringResourceIds.add_to_fail);
				}
			}
			AppState appState = AppState.getInstance(context);
			ZepoDatabaseHelper zepoDb = new ZepoDatabaseHelper(context);

			// indexOfBookmark returns -1 when the item is not stored locally, and then nothing is
			// rolled back. For an update the stored quantity is reset to updateQuantity; for any
			// other action the entry is removed from both the database and the bookmark list.
			int pos = appState.indexOfBookmark(cartItem);
			if (pos != -1) {
				if (action.equalsIgnoreCase(context.getString(StringResourceIds.update))) {
					zepoDb.updateCartQuantity(cartItem, updateQuantity);
					appState.saveBookmark(cartItem);
				} else {
					zepoDb.removeCartItem(cartItem);
					appState.removeBookmark(pos);
				}
			}

			// The reply Bundle holds the action under "TAG" and the error text under the action
			// string itself, with REQUEST_STATUS false.
			Message msg = Message.obtain(null, messageWhat);
			Bundle bundle = new Bundle();
			bundle.putString("TAG", action);
			bundle.putString(action, response);
			bundle.putBoolean("REQUEST_STATUS", false);
			msg.setData(bundle);
			messenger.send(msg);
		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.settings.getPlatform(), "",
					getClass().getSimpleName()).execute();
		}
	}

	public void handleSuccess(String response) {
		try {
			boolean status = true;
			Message msg = Message.obtain(null, messageWhat);
			Bundle state = new Bundle();
			JSONObject root = new JSONObject(response);

			// Read with optString, so a reply without resultCode does not throw here.
			String code = root.optString("resultCode");
			utility.storeResultCode(code);
			state.putString("TAG", action);
			if (action.equalsIgnoreCase(context.getResources().getString(
					StringResourceIds.update))) {
				try {
					JSONObject update = root.getJSONObject("currentProductJson");
					int currQuantity = update.getInt("quantity");
					// A mismatch means the server kept a different quantity than the one
					// requested. Example: requested 2 and server 3 gives update_to_fail; requested
					// 5 and server 3 gives update_fail. Either way status becomes false and the
					// item takes the server's quantity.
					if (currQuantity != cartItem.getStatus()) {
						status = false;
						if (cartItem.getStatus() <= currQuantity) {
							message = context.getString(StringResourceIds.update_to_fail);
						} else {
							message = context.getResources().getString(StringResourceIds.update_fail);
						}
						cartItem.setStatus(currQuantity);
					}
				} catch (Exception e) {
					status = false;
					message = context.getString(StringResourceIds.no_quantity);
				}

			}
			if (status) {
				// Reached for add, and for update only when the quantities matched. It is read
				// outside the inner try, so a missing currentProductJson here goes to the outer
				// catch and ends in handleFailure.
				JSONObject dict = root.getJSONObject("currentProductJson");

				// Exceptions from here on are only printed, so status stays true and the success
				// reply is still sent.
				try {
					PlobalFunctions utility = PlobalFunctions.getInstance(context);
					if (action.equalsIgnoreCase(context.getString(StringResourceIds.add))) {
						state.putSerializable(
								context.getResources().getString(StringResourceIds.cart_item), cartItem);
						String price = dict.getString("applicablePrice");
						// The event value is the price cut to a whole number; for example "199.99"
						// gives 199.
						float facebookAppEventPrice = Float.parseFloat(price);
						try {
							utility.sendEventWithAction(
									"Place Orders",
									context.getString(StringResourceIds.action_add_to_cart),
									AppGlobals.settings.getEventPrefix()
											+ "_" + utility.getCurrencyUnit(),
									(long) facebookAppEventPrice,
									"add_to_cart_click");
						} catch (Exception e) {
							new ErrorReporter(context, e,
									AppGlobals.settings.getPlatform(), "", getClass()
											.getSimpleName()).execute();
						}
						price = utility.formatCurrency(price);
						String cartProductId = dict
								.getString("productId")
								+ "_"
								+ price
								+ "_"
								+ dict.getString("quantity");
					} else if (action.equalsIgnoreCase(context
							.getString(StringResourceIds.update))) {
						String price = dict.getString("applicablePrice");
						float facebookAppEventPrice = Float.parseFloat(price);
						price = utility.formatCurrency(price);
						String cartProductId = dict
								.getString("productId")
								+ "_"
								+ price
								+ "_"
								+ quantity;
						// The price is truncated before multiplying: 12.75 with quantity 2 gives
						// 12 * 2 = 24. A quantity of 0 takes the Removed branch with value 0.
						if (quantity > 0) {
							try {
								utility.sendEventWithAction(
										"Place Orders",
										context.getString(StringResourceIds.action_edit_from_cart),
										AppGlobals.settings.getEventPrefix()
												+ "_Added_" + utility.getCurrencyUnit(),
										(long) facebookAppEventPrice * quantity, "cart_edited_click");
							} catch (Exception e) {
								new ErrorReporter(context, e,
										AppGlobals.settings.getPlatform(), "",
										getClass().getSimpleName()).execute();
							}
						} else {
							// The field is negated in place so the Removed event gets a positive
							// value; for example -3 becomes 3.
							quantity = quantity * (-1);
							try {
								utility.sendEventWithAction("Place Orders",
										context.getString(StringResourceIds.action_edit_from_cart),
										AppGlobals.settings.getEventPrefix() + "_Removed_"
												+ utility.getCurrencyUnit(), (long) facebookAppEventPrice * quantity,
										"cart_edited_click");
							} catch (Exception e) {
								new ErrorReporter(context, e,
										AppGlobals.settings.getPlatform(), "",
										getClass().getSimpleName()).execute();
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// For add, and for an update whose quantities matched, the text is the one given to
			// the constructor.
			state.putString(action, message);
			state.putBoolean("REQUEST_STATUS", status);
			msg.setData(state);
			messenger.send(msg);

			// Coupon details are forwarded after the status message, with flag true. An order
			// summary follows only when fetchOrderDetails is set and the summary Bundle holds a
			// non-null order_details_list.
			ProductParser productParser = new ProductParser(context);
			productParser.sendCouponMessage(root, context, messenger, true);
			if (fetchOrderDetails) {
				Bundle bundle = productParser.buildOrderSummary(context, root);
				if (bundle != null) {
					if (bundle.containsKey("order_details_list")) {
						ArrayList list = (ArrayList) bundle
								.getSerializable("order_details_list");

						if (list != null) {
							AppState appState = new AppState();
							appState.setSections(list);
								// The list goes out with the fixed code 27, stored under the
								// localized list key, which is also used as TAG.
								Message listMessage = Message.obtain(null, 27);
								Bundle ordersListBundle = new Bundle();
								ordersListBundle.putSerializable(
										context.getString(StringResourceIds.list), list);
								ordersListBundle.putString("TAG", 
									context.getString(StringResourceIds.list));
								ordersListBundle.putBoolean("REQUEST_STATUS",
									true);
 							    listMessage.setData(ordersListBundle);
							    messenger.send(listMessage);

						}
					}
				}
			}
		} catch (Exception e) {
			new ErrorReporter(context, e,
					AppGlobals.settings.getPlatform(), "", getClass()
							.getSimpleName()).execute();
			// Any failure, including one after the status message was already sent, goes to
			// handleFailure with an empty body. That sends a second, failed reply and rolls back
			// the local cart entry.
			handleFailure("");
		}

	}

}
