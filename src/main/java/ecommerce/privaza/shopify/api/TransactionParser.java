/*
 * Extracts the status string of the transaction object in a transaction API response for
 * TransactionTask.
 */
package ecommerce.privaza.shopify.api;

import android.text.TextUtils;

import org.json.JSONObject;

import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.ErrorReporter;

class TransactionParser extends JsonHolder {
	String json = null;
	final TransactionTask owner;

	TransactionParser(TransactionTask parent, String jsonResponse) {
		super(jsonResponse);
		this.owner = parent;
		this.json = jsonResponse;
	}

	public String getStatus() {
		return parseStatus();
	}

	/**
	 * Returns null for an empty body, a body without a transaction key, or a parse error, which is
	 * reported. A transaction value that is not an object also ends in the catch. A missing status
	 * gives an empty string.
	 */
	String parseStatus() {
		try {
			if (!TextUtils.isEmpty(json)) {
				JSONObject jsonObj = new JSONObject(json);
				if(jsonObj.has("transaction")) {
					JSONObject tranx = jsonObj.optJSONObject("transaction");
					return(tranx.optString("status"));
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			new ErrorReporter(owner.context,e, AppGlobals.settings.getSettingsData(),"", getClass().getSimpleName()).execute();
		}
		return null;
	}

}
