/*
 * Fetches the shop's policies with basic auth and reports the outcome to a Messenger as a message
 * with what 38. A successful body is saved whole to the app's shared preferences. It is then
 * reduced to a JSON array of the policies whose body is non-empty, and that array string goes out
 * under "TAG" with REQUEST_STATUS true. A failed request, or a body with no usable policies, sends
 * REQUEST_STATUS false instead.
 */
package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import ecommerce.privaza.shopify.common.Utility;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;

public class PoliciesHandler extends BaseResponseHandler {
	private Messenger messenger = null;
	private Context context = null;
	private Utility utility;
	
	public PoliciesHandler(Messenger messenger, Context context) 
	{
		this.messenger = messenger;
		this.context = context;
		// Utility supplies the API key, token and endpoint URL that sendRequest uses.
		utility=Utility.getInstance(this.context);
	}

	public void sendRequest() 
	{
		NetworkRequestSender requestSender = new NetworkRequestSender(this);
		requestSender.setBasicAuth(utility.getApp_api_key(),utility.getApp_token());
		requestSender.get(utility.getURL(12));
		
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) 
	{
		// Guarded because the failure callback can receive a null body.
		if (responseBody != null) {
			Log.d("OnFailure", new String(responseBody));
		}
		
		Message msg = Message.obtain();
		Bundle bundle = new Bundle();
		msg.what = 38;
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
			// An empty body sends no message at all. A null body makes the String constructor
			// throw, and the catch reports it instead.
			if (!TextUtils.isEmpty(response))
			{
				Message msg = Message.obtain();
				Bundle b = new Bundle();
				msg.what = 38;	
				
				String policies = extractPolicies(response);
				// extractPolicies returns null when "policies" is absent or parsing fails, which
				// gives REQUEST_STATUS false. An array with no non-empty bodies still yields "[]",
				// which is non-empty text and so counts as success.
				if(!TextUtils.isEmpty(policies))
				{
					b.putBoolean("REQUEST_STATUS", true);
					b.putString("TAG",policies);
				}
				else
				{
					b.putBoolean("REQUEST_STATUS", false);
				}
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
	 * Method to extract policies from the response json
	 * @param response
	 * @return policies
	 */
	private String extractPolicies(String response)
	{

		SharedPreferences preferences=context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE) ;
		SharedPreferences.Editor editor=preferences.edit();

        // The raw response is committed before any parsing, so it stays stored even when its JSON
        // turns out unusable.
        editor.remove("POLICIES_RESPONSE").commit();
		editor.putString("POLICIES_RESPONSE",response);
		editor.commit();

		String policyButtons = null;
		try
		{
			JSONObject rootObject = new JSONObject(response);
			if(rootObject.has("policies"))
			{
				JSONArray rootArray = rootObject.getJSONArray("policies");
								
				JSONArray policyArray=new JSONArray();
				
				// Example: [{"body":"a"},{"body":""},{"title":"t"}] keeps only the first entry,
				// giving [{"body":"a"}]. Entries without a "body" key or with an empty one are
				// dropped.
				for (int i = 0; i <rootArray.length(); i++)
				{
					if(rootArray.getJSONObject(i).has("body"))
					{
						String policy = rootArray.getJSONObject(i).getString("body");
						
						if(!TextUtils.isEmpty(policy))
						{
							policyArray.put(rootArray.getJSONObject(i));
						}
					}
				}
				
				policyButtons = policyArray.toString();
			}
		}
		catch (Exception e)
		{
            ErrorReporter errorPayload = new ErrorReporter(context,e, AppGlobals.settings.getErrorDetails(), "",
                    getClass().getSimpleName());
		}
		// Stays null unless the "policies" key was present and every entry was read without an
		// exception.
		return policyButtons;
		
	}
	

}
