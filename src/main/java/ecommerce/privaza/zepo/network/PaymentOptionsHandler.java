/*
 * Requests the store's payment options and hands the result to a Messenger. requestPaymentOptions
 * builds a signed GET whose query carries the store user id plus every key/value pair from a JSON
 * object saved in shared preferences. The HTTP layer then calls back onSuccess or onFailure.
 * onSuccess turns the JSON array reply into Group objects through parseOptions, skipping disabled
 * entries. Every reply is a Message carrying the constructor's what code and a REQUEST_STATUS
 * flag, so the receiver can tell which request answered and whether it worked.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import ecommerce.privaza.zepo.StringResourceIds;
import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.parsers.ProductParser;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.model.Group;
import privaza.android.baselib.model.Rating;
import privaza.android.baselib.network.BaseResponseHandler;
import privaza.android.baselib.network.NetworkRequestSender;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.AppGlobals;

public class PaymentOptionsHandler extends BaseResponseHandler {
	private Messenger messenger = null;
	private Context context = null;
	private Utility utility;
	private int what;

	/**
	 * The what code is copied onto every Message this handler sends, success or failure, so one
	 * Messenger can serve several handlers.
	 */
	public PaymentOptionsHandler(int what, Messenger messenger, Context context) {
		this.what = what;
		this.messenger = messenger;
		this.context = context;
		utility = Utility.getInstance(context);
	}

	/**
	 * <p>
	 * Request the payment options for the store This send the request and
	 * returns immediately
	 * </p>
	 */
	public void requestPaymentOptions() {
		NetworkRequestSender httpRequester = new NetworkRequestSender(this);
		// For a user id of 42 the path becomes the payment-options path followed by
		// ?storeUserId=42; later pairs are joined with &.
		String path = utility.getURLPaymentOptions() + "?storeUserId=" + utility.getUserID();

		SharedPreferences mPrefs = context.getSharedPreferences("zepo_basic_details", Context.MODE_PRIVATE);
		// If nothing is stored, or the stored text is not valid JSON, the JSONObject constructor
		// throws. The error is reported and the request still goes out with only the storeUserId
		// parameter.
		String payment_details_from_validate = mPrefs.getString(context.getResources().getString(StringResourceIds.payment_details_from_validate), "");
		try {
			JSONObject obj = new JSONObject(payment_details_from_validate);
			Iterator<?> keys = obj.keys();
			String args = "";
			while (keys.hasNext()) {
				String key = (String) keys.next();
				Object value = obj.get(key);
				// Each value is appended through its string form, so {"a":1,"b":"x"} adds
				// &a=1&b=x, in the order keys() yields them.
				args += "&" + key + "=" + value;
			}
			if (!TextUtils.isEmpty(args)) {
				path += args;
			}
		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
		}
		// The signature is computed over the relative path, including the full query. It must
		// therefore come after the extra arguments are appended and before the base URL is
		// prepended.
		String authorization = utility.getAuthorization("GET", path);
		httpRequester.setAuthorization(authorization);
		String url = utility.getBaseUrl() + path;
		// Returns at once; the reply arrives later through onSuccess or onFailure on this handler.
		httpRequester.get(url);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		try {
			Message msg = Message.obtain(null, what);
			Bundle data = new Bundle();
			// The TAG matches the one sent on success, so the receiver can route both outcomes the
			// same way.
			data.putString("TAG", context.getString(StringResourceIds.list));
			data.putBoolean("REQUEST_STATUS", false);
			msg.setData(data);
			messenger.send(msg);
		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		try {
			String response = new String(responseBody);
			ProductParser productParser = new ProductParser(context);

			Message msg = Message.obtain(null, what);

			// parseOptions never returns null. On a parse error it returns the groups built before
			// the failing entry, possibly none.
			ArrayList<Group> list = parseOptions(response);
			Bundle data = new Bundle();

			data.putString("TAG", context.getString(StringResourceIds.list));
			data.putBoolean("REQUEST_STATUS", true);
			// The same resource string serves as both the TAG value and the bundle key for the
			// list.
			data.putSerializable(context.getString(StringResourceIds.list), list);
			msg.setData(data);
			messenger.send(msg);

		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
		}

	}

	private ArrayList<Group> parseOptions(String response) {
		ArrayList<Group> groups = new ArrayList<Group>();
		try {
			JSONArray array = new JSONArray(response);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);


				boolean enable = true;
				// A missing enabled flag counts as enabled. A non-boolean value makes getBoolean
				// throw, which ends parsing with the entries gathered so far.
				if (obj.has("enabled")) {
					enable = obj.getBoolean("enabled");
				}

				if (enable) {
					Group group = new Group();
					String label = obj.optString("label");
					// The display label goes into the group's name, while the option type goes
					// into its label field. The type is what gets compared for cash on delivery
					// below.
					group.setName(label);
					String type = obj.optString("paymentOptionType");
					group.setLabel(type);

					ArrayList<Rating> options = new ArrayList<Rating>();
					//call only if cash on delivery
					if (type.equalsIgnoreCase(context.getString(StringResourceIds.cash_on_delivery))) {
						// optInt drops any fraction, so a charge of 25.5 becomes 25 and then
						// 25.0f; a missing charge gives 0.
						float codCharges = obj.optInt("cashOnDeliveryCharge", 0);
						Rating reviewRating = new Rating();
						reviewRating.setScore(codCharges);
						reviewRating.setComment("COD Charges");
						reviewRating.setVerified(true);
						// The Rating is used only as a carrier: its score holds the charge and the
						// author string codCharge marks the entry.
						reviewRating.setAuthor("codCharge");
						options.add(reviewRating);
					}

					group.setRatings(options);
					// The raw JSON entry travels with the group, so fields not copied above stay
					// available to the receiver.
					group.setPayload(obj);
					groups.add(group);
				}
			}
		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.getErrorContext(), "", getClass().getSimpleName());
		}
		return groups;
	}
}
