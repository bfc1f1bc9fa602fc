/*
 * Fetches the shop record with basic auth and saves the raw body to shared preferences under
 * "SHOP_RESPONSE". It then applies the record's money format and domain, and sends REQUEST_STATUS
 * true to a Messenger with what 9; a failed request sends false with the same code. The settings
 * step runs before the message, so any currency format and domain are already written when the
 * receiver hears of success. applyShopSettings is public and works on any stored response text.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.StringIds;
import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;

public class ShopInfoHandler extends BaseResponseHandler 
{
	private Messenger messenger = null;
	private Context context = null;
	private Utility utility;
	
	public ShopInfoHandler(Messenger messenger, Context context) 
	{
		this.messenger = messenger;
		this.context = context;
		utility=Utility.getInstance(this.context);
	}
	
	public void sendRequest() 
	{
		NetworkRequestSender requestSender = new NetworkRequestSender(this);
		requestSender.setBasicAuth(utility.getApp_api_key(),utility.getApp_token());
		requestSender.get(utility.getURL(9));
		
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)	
	{
		if (responseBody != null) {
			Log.d("OnFailure", new String(responseBody));
		}
		
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		msg.what = 9;
		bundle.putBoolean("REQUEST_STATUS", false);
		msg.setData(bundle);
		
		try 
		{
			messenger.send(msg);
		} 
		catch (RemoteException e) 
		{
			e.printStackTrace();

            new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName()).execute();
		}
		
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
		try
		{			
			String response = new String(responseBody);
			
			// An empty body sends nothing. A null body throws in the String constructor and is
			// only reported.
			if (!TextUtils.isEmpty(response))
			{
				// save the response
				saveShopResponse(response);
					
				
				Message msg = Message.obtain();
				Bundle b = new Bundle();
				b.putBoolean("REQUEST_STATUS", true);
				msg.what = 9;			
				msg.setData(b);
				messenger.send(msg);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();

            new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName()).execute();
		}
	}

	
	/**
	 * Save the shop response in the shared preferences
	 * @param response
	 */

	private void saveShopResponse(String response) 
	{
		try 
		{
			SharedPreferences preferences=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE) ;
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString("SHOP_RESPONSE", response);
			editor.commit();
	
			// The response is committed before parsing, so even text that fails to parse stays
			// saved.
			applyShopSettings(response);
		} 
		catch (Exception e) 
		{
            ErrorReporter errorPayload = new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
		}
		
		
	}
	
	public void applyShopSettings(String response)
	{

		// Empty text changes no settings.
		if(TextUtils.isEmpty(response))return;
		try 
		{
			// Requires a "shop" object; without it the catch below skips both the currency and
			// domain steps.
			JSONObject shopObject = new JSONObject(response).getJSONObject("shop");
			
			// money format and currency format is handled here.
			
			if(shopObject.has("money_format"))
			{
				// fromHtml decodes HTML entities in the format before trimming. A format with no
				// "{{" gives a null currency format, which is still passed to setCurrencyFormat.
				String moneyFormat = Html.fromHtml(shopObject.getString("money_format")).toString();			
				moneyFormat = moneyFormat.trim();
				String currencyFormat = applyMoneyFormat(moneyFormat);
				
				AppGlobals.settings.setCurrencyFormat(currencyFormat);
			}
			
			// currency format ends here.
			
			
			// shop domain
			if(shopObject.has("domain"))
			{
				String domain = shopObject.getString("domain");
				
				// An empty domain leaves any earlier saved "shop_domain" in place.
				if(!TextUtils.isEmpty(domain))
				{
					SharedPreferences preferences=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE) ;
					SharedPreferences.Editor editor=preferences.edit();
					editor.putString("shop_domain", domain);
					editor.commit();
				}
				
			}
			// shop domain end
			
		}
		catch (Exception e) 
		{
            ErrorReporter errorPayload = new ErrorReporter(context, e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
		}
		
	}
	
	// currency format starts here.
	
	private String applyMoneyFormat(String money)
	{
		String currencyFormat = null;
		if(money.contains("{{"))
		{
			// Takes the text from the first "{{" through the first "}}". Example: "A {{x}} B"
			// gives "{{x}}", which is replaced by the integer format when it contains the
			// amount_no_decimals text and by the general format otherwise. If there is no "}}",
			// the substring call can throw, and applyShopSettings' catch then skips the domain
			// step as well.
			String substring = money.substring(money.indexOf("{{"), money.indexOf("}}")+2);
			if(substring.contains(context.getString(StringIds.amount_no_decimals)))
			{
				currencyFormat = money.replace(substring, context.getString(StringIds.plobal_currency_format_integer));
			}
			else
			{
				currencyFormat = money.replace(substring, context.getString(StringIds.plobal_currency_format));
			}
		}
		// replace swaps every occurrence of that placeholder text, not only the first.
		return currencyFormat;
	}
	
	// currency format ends here.

}
