/*
 * Loads the city list with an authorised GET and replies with it as Variant objects through
 * replyMessenger. requestCities starts the call, and NetworkRequestSender later calls onSuccess or
 * onFailure. Both replies use messageWhat and the cities string resource as TAG, and
 * REQUEST_STATUS tells them apart.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class GetCitiesHandler extends BaseResponseHandler {
	
	private int messageWhat;
	private Messenger replyMessenger = null;
	
	private Context context = null;
	private Utility utility;
	
	public GetCitiesHandler(int messageWhat, Messenger replyMessenger, Context ct) {
		
		this.messageWhat = messageWhat;
		this.replyMessenger = replyMessenger;
		this.context = ct;
		utility = Utility.getInstance(context);
	}
	
	public void requestCities() {

		NetworkRequestSender rs = new NetworkRequestSender(this);
		String endPoint = utility.getAllCities();
		
		// The authorisation is computed from "GET" and the bare endpoint before the base URL is
		// added.
		rs.setAuthorization(utility.getAuthorization("GET", endPoint));

        String requestURL = utility.getBaseUrl() + endPoint;
		rs.get(requestURL);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		
		Log.i("zepo", "Failed to get cities");

		// The message is built outside the try, so only the send can lead to the report.
		Message msg = Message.obtain(null, messageWhat);
		Bundle data = new Bundle();

		data.putBoolean("REQUEST_STATUS", false);
		data.putString("TAG", context.getResources().getString(StringResourceIds.cities));
		msg.setData(data);
		try {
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

			String response = new String(responseBody);
			Log.d("appdebug", "GetCitiesHandler response \n"+response);
			
			// The body must be a top-level JSON array; an object or an empty body throws and ends
			// in the catch, which reports the error and sends no reply.
			JSONArray cart2 = new JSONArray(response);
			int len = cart2.length();

			ArrayList<Variant> cities = new ArrayList<Variant>();

			for (int i = 0; i < len; i++) {

				Variant city = new Variant();
				
				JSONObject prDetails = cart2.getJSONObject(i);
				// The id goes into unit and the name into hint; an object without these keys
				// yields empty strings, because optString returns "" for missing keys.
				city.setUnit(prDetails.optString("id"));
				city.setHint(prDetails.optString("name"));
				
				cities.add(city);
			}
			
			data.putString("TAG", context.getResources().getString(StringResourceIds.cities));
			data.putBoolean("REQUEST_STATUS", true);
			// The list is stored under the same string resource used as TAG.
			data.putSerializable(context.getResources().getString(StringResourceIds.cities), cities);
			msg.setData(data);
			replyMessenger.send(msg);

		} catch (Exception e) {

			// report the error encountered
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName());
		}
	}

}
