/*
 * Loads pincodes with an authorised GET and replies with them as Variant objects. After
 * requestPincodes, NetworkRequestSender calls onSuccess or onFailure. Each reply carries
 * messageWhat, the pincode string resource as TAG, and REQUEST_STATUS, and the success reply also
 * carries the list under that same key.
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

import privaza.android.baselib.model.Variant;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

public class GetPincodesHandler extends BaseResponseHandler {
	
	private int messageWhat;
	private Messenger replyMessenger = null;

	private Context context = null;
	private Utility utility;
	
	public GetPincodesHandler(int messageWhat, Messenger replyMessenger, Context ct) {
		
		this.messageWhat = messageWhat;
		this.replyMessenger = replyMessenger;
		this.context = ct;
		utility = Utility.getInstance(context);
	}
	
	public void requestPincodes() {

		NetworkRequestSender rs = new NetworkRequestSender(this);
		String endPoint = utility.getPincodes();
		// The authorisation is computed from "GET" and the bare endpoint, before the base URL is
		// added.
		rs.setAuthorization(utility.getAuthorization("GET", endPoint));
		
		String requestURL = utility.getBaseUrl() + endPoint;
		rs.get(requestURL);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		
		Log.i("zepo", "Failed to get pincodes");
				
		// The message is built outside the try, so only the send can lead to the report.
		Message msg = Message.obtain(null, messageWhat);
		Bundle data = new Bundle();
		data.putBoolean("REQUEST_STATUS", false);
		data.putString("TAG", context.getResources().getString(StringResourceIds.pincode));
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
			data.putString("TAG", context.getResources().getString(StringResourceIds.pincode));

			String response = new String(responseBody);
			Log.d("appdebug", "GetPincodesHandler response \n"+response);

			// Unlike the city, country and state lists, the body is an array of plain values, not
			// objects; any other shape throws and ends in the catch with no reply.
			JSONArray pincodes = new JSONArray(response);
			int len = pincodes.length();

			ArrayList<Variant> variantList = new ArrayList<Variant>();

			for (int i = 0; i < len; i++) {
                
				Variant v = new Variant();
				// Only hint is set and unit stays unset; getString turns a number into text, so
				// ["560001", 110001] gives hints "560001" and "110001".
				v.setHint(pincodes.getString(i));
				variantList.add(v);
				
			}
			data.putBoolean("REQUEST_STATUS", true);
			// The list is keyed by the same string resource used as TAG.
			data.putSerializable(context.getResources().getString(StringResourceIds.pincode), variantList);

			msg.setData(data);
			replyMessenger.send(msg);

		} catch (Exception e) {

			// report the error encountered
			new ErrorReporter(context, e, AppGlobals.settings.getSettingsValue(), "" , 
					this.getClass().getSimpleName());
		}
	}

}
