/*
 * Pulls the order id out of an order response for an OrderSubmitter, whose context serves only to
 * report parse errors. getOrderId reparses the JSON on each call. It returns the id string, an
 * empty string when the "order" object or its "id" is missing or null, or null when the text is
 * not valid JSON.
 */
package ecommerce.privaza.shopify.api;

import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class OrderIdExtractor extends JsonHolder {
	final OrderSubmitter owner;
	String json = null;
	OrderIdExtractor(OrderSubmitter owner,String json)
	{
		super(json);
		this.owner=owner;
		this.json = json;
	}

	public String getOrderId()
	{
		return parseOrderId();
	}

	private String parseOrderId() {
		String orderId = null;
		try
		{
			JSONObject orderResponseJsonObject = new JSONObject(json).optJSONObject("order");
			orderId = "";
			if(!orderResponseJsonObject.isNull("id"))
			{
				orderId = orderResponseJsonObject.optString("id");
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();

            new ErrorReporter(owner.context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName()).execute();
		}

		return orderId;
	}



}
