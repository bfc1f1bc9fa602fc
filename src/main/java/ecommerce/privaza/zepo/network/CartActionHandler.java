/*
 * Holds the state for removing one cart entry and turns the server's answer into Messenger
 * messages. removeFromCart starts a RemoveFromCartTask, which reads cartItem and utility from this
 * object and then calls handleRemoveFailure or handleOrderDetailsResponse on the UI thread. On
 * failure the item is restored locally; on success the coupon and order-summary data are sent
 * again.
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

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class CartActionHandler {
	private int messageWhat;
	private Messenger replyTo = null;
	Context context = null;
	Utility utility;
	private boolean showOrderDetails;
	/**
	 * The order being removed; the task builds its request path from it, and it is put back
	 * locally on failure.
	 */
	privaza.android.baselib.model.Order cartItem ;
	
	public CartActionHandler(int messageWhat, Messenger replyTo, Context context, privaza.android.baselib.model.Order order,boolean showOrderDetails) {
		this.messageWhat = messageWhat;
		this.replyTo = replyTo;
		this.context = context;
		utility =Utility.getInstance(this.context);
		cartItem = order;
		this.showOrderDetails = showOrderDetails;
	}
	
	public void removeFromCart(){
		RemoveFromCartTask removeFromCartTask = new RemoveFromCartTask(this);
		removeFromCartTask.execute(new String[0]);
	}

	/**
	 * label is the server's error body, or an empty string when no response came back.
	 */
	public void handleRemoveFailure(String label) {
		String status  = "";
		try{
			try{
				// Takes the first entry of the messages array; any parse problem, including an
				// empty label, falls back to the localized removal-failure text.
				status = new JSONObject(label).getJSONArray("messages").getString(0);
			}catch(Exception ex){
				status = context.getResources().getString(StringResourceIds.zepo_remove_cart_product_fail);
			}
			AppState appState = AppState.getInstance(context);
			ZepoDatabaseHelper db = new ZepoDatabaseHelper(context);
			int index = appState.indexOfBookmark(cartItem);
			// If AppState no longer lists the item, it goes back into both the database and
			// AppState; an item still listed is not added again.
			if (index == -1) {
				db.addToCart(cartItem, cartItem.getStatus());
				appState.saveBookmark(cartItem);
			}
			Message message = Message.obtain(null, messageWhat);
			Bundle bundle = new Bundle();
			bundle.putBoolean("REQUEST_STATUS", false);
			bundle.putString("TAG",context.getResources().getString(StringResourceIds.delete));
			// The error text is stored under the same localized delete string used as the TAG, so
			// the receiver can read it by the tag.
			bundle.putString(context.getResources().getString(StringResourceIds.delete),status);
			bundle.putBoolean("REQUEST_STATUS", false);
			message.setData(bundle);
			replyTo.send(message);
		}catch(Exception ex){
			new ErrorReporter(context, ex,
					AppGlobals.settings.getAppTag(), "",
					getClass().getSimpleName()).execute(); 
		}
	}

	public void handleOrderDetailsResponse(String responseBody) {
		try{
			JSONObject jsonResponse = new JSONObject(responseBody);
	    	ProductParser productParser = new ProductParser(context);
	    	productParser.sendCouponMessage(jsonResponse,context,replyTo,true);
	    	// Coupon messages are sent either way; the code-27 summary goes out only when details
	    	// were requested and the summary holds a non-null list.
	    	if(showOrderDetails){
	    		Bundle orderSummary =productParser.buildOrderSummary(context,jsonResponse);
	    		if(orderSummary != null && orderSummary.containsKey("order_details_list")){
	    			ArrayList sectionsList = (ArrayList) orderSummary.getSerializable("order_details_list");
	    			if(sectionsList != null){
	    				new AppState().setSections(sectionsList);
	    				Message message = Message.obtain(null,27);
						Bundle bundle = new Bundle();
						bundle.putSerializable(context.getString(StringResourceIds.list), sectionsList);
						bundle.putString("TAG",context.getString(StringResourceIds.list));
						bundle.putBoolean("REQUEST_STATUS", true);
						message.setData(bundle);
						replyTo.send(message);
	    			}
	    		}
	    	}
		}catch(Exception ex){
			new ErrorReporter(context, ex,
					AppGlobals.settings.getAppTag(), "",
					getClass().getSimpleName()).execute(); 
		}
	}
}
