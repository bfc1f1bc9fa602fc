/*
 * Applies a coupon code through CouponTask and reports the outcome to the caller's Messenger.
 * handleSuccess forwards coupon details through ProductParser, optionally sends the order summary
 * list, and ends with a status-true coupon reply. handleFailure extracts a server message or falls
 * back to a localized text and sends a status-false coupon reply. Both end replies carry the fixed
 * code 35.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.parsers.ProductParser;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponHandler {

	private int messageWhat;
	private Messenger messenger = null;
	Context context = null;
	Utility utility;
	String couponCode;

	/**
	 * When true, a successful reply also sends the order summary list.
	 */
	private final boolean fetchOrders;

	public CouponHandler(int messageWhat, Messenger messenger,
			Context context, String couponCode, boolean isFetchOrderDetails) {
		this.messageWhat = messageWhat;
		this.messenger = messenger;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
		this.couponCode = couponCode;
		this.fetchOrders = isFetchOrderDetails;
	}

	public void sendCouponRequest() {
		CouponTask task = new CouponTask(this);
		task.execute(new String[0]);
	}

	public void handleFailure(String response) {
		String errMessage;
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The "messages" value is read as a string and reparsed as an array, and its first
			// entry becomes the text. Any failure, including the empty body passed when no
			// response came, uses the zepo_order_handler_failed text.
			errMessage = new JSONArray(jsonObject.optString("messages")).get(0).toString();
		} catch (Exception e) {
			errMessage = context.getResources().getString(
					StringResourceIds.zepo_order_handler_failed);
		}
		try {
			// The reply has the localized coupon string as TAG and the text under the localized
			// message key.
			Message msg = Message.obtain(null, 35);
			Bundle state = new Bundle();
			state.putString("TAG", context.getResources().getString(
					StringResourceIds.coupon));
			state.putString(context.getResources().getString(
					StringResourceIds.message), errMessage);
			state.putBoolean("REQUEST_STATUS", false);
			msg.setData(state);
			messenger.send(msg);
		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.settings.getPlatform(), "",
					getClass().getSimpleName());
		}
	}

	public void handleSuccess(String response) {
		try {
			JSONObject root = new JSONObject(response);
			ProductParser productParser = new ProductParser(context);
			// Coupon details go out first with flag false, then the optional order list with code
			// 27, then the status-true coupon reply.
			productParser.sendCouponMessage(root, context, messenger, false);
			if (fetchOrders) {
				Bundle bundle = productParser.buildOrderSummary(context, root);
				if (bundle != null) {
					if (bundle.containsKey("order_details_list")) {
						ArrayList list = (ArrayList) bundle
								.getSerializable("order_details_list");

						if (list != null) {
							AppState appState = new AppState();
							appState.setSections(list);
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


			Message msg = Message.obtain(null, 35);
			Bundle state = new Bundle();
			state.putString("TAG", context.getResources().getString(
					StringResourceIds.coupon));
			state.putBoolean("REQUEST_STATUS", true);
			msg.setData(state);
			messenger.send(msg);
		} catch (Exception e) {
			new ErrorReporter(context, e,
					AppGlobals.settings.getPlatform(), "", getClass()
							.getSimpleName());
			// A failure after some messages were already sent still ends with a failed coupon
			// reply using the fallback text.
			handleFailure("");

		}

	}
}
