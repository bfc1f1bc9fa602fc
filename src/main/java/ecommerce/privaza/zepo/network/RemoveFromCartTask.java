/*
 * Removes one cart entry on the server in the background and passes the result back to its
 * CartActionHandler. The request path is built from the cart item's product and the chosen offer's
 * options, signed, and sent as a DELETE. On the UI thread, a status of 400 or more, or no
 * response, goes to handleRemoveFailure. Success logs an analytics event and passes the body to
 * handleOrderDetailsResponse.
 */
package ecommerce.privaza.zepo.network;

import android.os.AsyncTask;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;

import org.apache.http.HttpStatus;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;
import privaza.android.baselib.model.Badge;
import privaza.android.baselib.model.Offer;
import privaza.android.baselib.model.Option;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.network.HttpRequester;

class RemoveFromCartTask extends AsyncTask {
	final CartActionHandler handler;
	/**
	 * Set during the background request and read again in onRemoveResponse, so the response step
	 * relies on the request step having assigned it.
	 */
	Product product;

	RemoveFromCartTask(CartActionHandler cartActionHandler) {
		handler = cartActionHandler;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendRemoveRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onRemoveResponse((Badge) result);
	}

	protected Badge sendRemoveRequest(String... params) {
		Badge response = null;
		try {
			String urlpart = "";
			// Build the request path from the selected variant
			try{
				product = handler.cartItem.getProduct();
				Offer offer = product.getImages()
						.get(handler.cartItem.getQuantity());
				String selectedSize = "";
				if(offer.getOptions()!= null && offer.getOptions().size() != 0){
					Option topOption = offer.getOptions().get(0);
					// With no options, or a first option labeled Title, the seller name is used;
					// otherwise the last option's value is, e.g. options Color=Red then Size=M
					// give M.
					if(!topOption.getLabel().equalsIgnoreCase("Title")){
						selectedSize = offer.getOptions().get(offer.getOptions().size() - 1).getValue();
					}else{
						selectedSize = product.getSellerName();
					}
				}
				else{
					selectedSize = product.getSellerName();
				}
				// The path is the removal sub-URL, then the product's manufacturer value, a slash
				// and the selected value.
				urlpart = handler.utility.getRemoveFromCartSubUrl()+product.getManufacturer()+"/"+selectedSize;
			}catch(Exception ex){
				new ErrorReporter(handler.context, ex, "storeapp", "",
						getClass().getSimpleName()).execute();
			}
			String url = handler.utility.getBaseUrl() + urlpart;
			
			String authorization = handler.utility.getAuthorization("DELETE",urlpart);
			response = HttpRequester.getInstance(handler.context).sendRequest(url, "application/json", "DELETE", authorization, "");
			
		} catch (Exception ex) {
			
		}
		return response;
	}

	protected void onRemoveResponse(Badge response) {
		super.onPostExecute(response);
		try {
			if (response != null) {
				Log.d("appdebug", "RemoveFromCart response \n" + response.getBody());
				if (response.getStatusCode() >= HttpStatus.SC_BAD_REQUEST) {
					// Parse response and check whether it contains any error
					// messages
					handler.handleRemoveFailure(response.getBody());
				} else {
					/* removed from cart event */
					try{
						PlobalFunctions plobalFunctions = PlobalFunctions.getInstance(handler.context);
						Offer offer = product.getImages()
								.get(handler.cartItem.getQuantity());
						float salePrice =   offer.getDiscountRate();
						// A discount rate of zero or less falls back to the regular price, e.g.
						// rate 0 and price 499.0 give 499.0.
						if (salePrice <= 0) {
							salePrice  = offer.getPrice();
						}
						String _price = salePrice + "";
						_price = plobalFunctions.formatCurrency(_price);
						String currency = _price;
						String item_id = new StringBuilder()
							.append(product.getManufacturer()).append("_")
							.append(currency).append("_").append(offer.getCount () + "")
							.toString();
						try {
							// The event value is the sale price cast to long, so 499.99 is sent as
							// 499.
							plobalFunctions.sendEventWithAction(
									"Place Orders",handler.context.getString(StringResourceIds.action_remove_from_cart),
										AppGlobals.settings.getLabelPrefix()+"_"+plobalFunctions.getCurrencyUnit(), (long)salePrice,"product_removed_from_cart_click");
						}catch(Exception ex){
							new ErrorReporter(handler.context, ex, AppGlobals.settings.getAppTag(), "",
									getClass().getSimpleName()).execute();
						}
					}catch(Exception ex){
						ex.printStackTrace();
					}
					// Analytics errors are caught separately above, so the order-details update
					// still runs after a successful removal.
					handler.handleOrderDetailsResponse(response.getBody());//extra call for get order details
				}
			} else {
				handler.handleRemoveFailure("");
			}
		} catch (Exception ex) {
			new ErrorReporter(handler.context, ex, AppGlobals.settings.getAppTag(), "",
					getClass().getSimpleName()).execute();
		}
	}
}
