/*
 * Asks the server whether the current cart can be checked out and passes the verdict and related
 * data to a Messenger. validateCart sends a signed GET. onSuccess parses the body, forwards coupon
 * messages and sends the order summary under code 27. It then either saves payment details for a
 * valid cart or builds a list of the returned products for an invalid one. The final reply carries
 * the validate TAG and the cartValid string, plus that list when the cart is invalid.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.parsers.ProductParser;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;

public class CartValidationHandler extends BaseResponseHandler {
	private int messageWhat;

	private Messenger replyTo = null;
	private Context context = null;
	private Utility utility;
	private boolean sendDetails;

	public CartValidationHandler(int messageWhat, Messenger replyTo,
			Context context,boolean sendDetails) {
		this.messageWhat = messageWhat;
		this.replyTo = replyTo;
		this.context = context;
		this.utility = Utility.getInstance(this.context);
		this.sendDetails = sendDetails;
	}

	/**
	 * If building the request throws, the error is reported and no request is sent, so no callback
	 * reply follows.
	 */
	public void validateCart() {
		try{
			NetworkRequestSender sender = new NetworkRequestSender(this);
			String vallidate = utility.getURLValidateProduct();
			sender.setAuthorization(utility.getAuthorization(
					"GET", vallidate));
			String url = utility.getBaseUrl() + vallidate;
			Log.d("appdebug", "Validate cart " + url);
			sender.get(url);
		}catch(Exception ex){
			new ErrorReporter(context, ex, AppGlobals.settings.getAppTag(), "",
					getClass().getSimpleName());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		try{
			Log.i("storeapp", "Failed to validate cart ");
			Message message = Message.obtain(null, messageWhat);
			Bundle bundle = new Bundle();
			bundle.putBoolean("REQUEST_STATUS", false);
			// The validate tag lets the receiver tell this result apart from other messages sent
			// to the same Messenger.
			bundle.putString("TAG",context.getResources().getString(StringResourceIds.validate));
			message.setData(bundle);
			try{
			replyTo.send(message);
			}catch(Exception ex){
				new ErrorReporter(context, ex, AppGlobals.settings.getAppTag(), "",
						getClass().getSimpleName());
			}
		}catch(Exception ex){
			new ErrorReporter(context, ex, AppGlobals.settings.getAppTag(), "",
					getClass().getSimpleName());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			Message message = Message.obtain(null, messageWhat);
			Bundle bundle = new Bundle();
			String response = new String(responseBody);
			android.util.Log.d("appdebug", "GetValidate response \n" + response);
			JSONObject jsonResponse = new JSONObject(response);
			// The key name comes from a string resource; if the key is missing, getString throws
			// and no main reply is sent.
			String cartValid = jsonResponse.getString(context.getResources().getString(StringResourceIds.cartValid));
			bundle.putString("TAG",context.getResources().getString(StringResourceIds.validate));
			bundle.putString(context.getResources().getString(StringResourceIds.cartValid), cartValid);
			ProductParser productParser = new ProductParser(context);
			/* parse coupon object, send coupon messages */
			productParser.sendCouponMessage(jsonResponse,context,replyTo,false);
			Bundle orderDetailsBundle =productParser.buildOrderSummary(context,jsonResponse);
			// One validation can produce several messages: coupon messages, then the code-27
			// summary, and the main reply last.
			if(orderDetailsBundle != null && orderDetailsBundle.containsKey("order_details_list")){
				ArrayList sectionsList = (ArrayList) orderDetailsBundle.getSerializable("order_details_list");
				String shipping_type = orderDetailsBundle.getString("shipping_type");
				if(sectionsList != null){
					new AppState().setSections(sectionsList);
					Message msgDetails = Message.obtain(null,27);
					Bundle bundleDetails = new Bundle();
					bundleDetails.putSerializable(context.getString(StringResourceIds.list), sectionsList);
					bundleDetails.putString("TAG",context.getString(StringResourceIds.list));
					bundleDetails.putBoolean("REQUEST_STATUS", true);
					msgDetails.setData(bundleDetails);
					replyTo.send(msgDetails);
					if(shipping_type.equalsIgnoreCase("free_shipping")){/*free shipping*/}
					else if(shipping_type.equalsIgnoreCase("shipping_charge_per_order")){}
				}
			}
			// cartValid is compared as text, so only the exact lowercase "true" counts as valid;
			// any other value, such as "TRUE" or "false", takes the product-list branch.
			if("true".equals(cartValid)){
				// The saved payment details hold the currency, the international-shipping flag and
				// the shipping zip; if any of them is missing, an exception skips the main reply.
				JSONObject payment_details_json = new JSONObject();
				payment_details_json.put("currencyId", jsonResponse.getString("currencyId" ));
				payment_details_json.put("isInternationalShipping",jsonResponse.get("isInternationalShipping"));
				payment_details_json.put("shippingPincode", jsonResponse
						.getJSONObject("shippingAddress")
						.getString("zip"));
				SharedPreferences.Editor editor = context.getSharedPreferences("zepo_basic_details", Context.MODE_PRIVATE).edit();
				editor.putString(context.getResources().getString(StringResourceIds.payment_details_from_validate),payment_details_json.toString());
				editor.commit();
			} else {
				JSONArray products = jsonResponse
						.getJSONArray("productJson");
				int productCount = products.length();
				ArrayList<Order> returnCartList = new ArrayList<Order>();
				// Each productJson entry is parsed with the false flag and wrapped in its own
				// Order, in response order.
				for (int productIndex = 0; productIndex < productCount; productIndex++) {
					Product product = productParser.parseProduct(
							products.getJSONObject(productIndex), false);
					Order orderedItem = new Order();
					orderedItem.setProduct(product);
					returnCartList.add(orderedItem);
				}// Parse products from json
				/* check whether coupon amount 0 */
				if(jsonResponse.has("couponDiscountAmount") &&
						jsonResponse.getDouble("couponDiscountAmount") == 0){
					//message product
					Order couponMessage = new Order();
					// A coupon discount of exactly 0 appends one more Order after the products,
					// whose Product carries "Coupon Discount" as weight and the validation message
					// as its only tag; a default text is used when couponDiscountValidationMsg is
					// absent.
					Product couponMessageProduct = new Product();
					couponMessageProduct.setWeight("Coupon Discount");
					ArrayList<String> couponMessages = new ArrayList<String>();
					String couponMessage_Str =  "Failed to apply discount coupon";
					if(jsonResponse.has("couponDiscountValidationMsg")){
						couponMessage_Str = jsonResponse.getString("couponDiscountValidationMsg");
					}
					couponMessages.add(couponMessage_Str);
					couponMessageProduct.setTags(couponMessages);
					couponMessage.setProduct(couponMessageProduct);
					returnCartList.add(couponMessage);
				}
				bundle.putSerializable("list", returnCartList);
			}
			// REQUEST_STATUS is true for both valid and invalid carts; the receiver reads validity
			// from the cartValid string.
			bundle.putBoolean("REQUEST_STATUS", true);
			message.setData(bundle);
			replyTo.send(message);
		} catch (Exception ex) {
			// An exception here leaves the main reply unsent, though coupon or summary messages
			// may already have gone out.
			ex.printStackTrace();
			new ErrorReporter(context, ex, AppGlobals.settings.getAppTag(), "",
					getClass().getSimpleName());
		}
	}
}
