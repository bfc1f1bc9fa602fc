package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * handler to manage all the messages received
 * from the callback
 *
 */
@SuppressLint("HandlerLeak")
class EditAddressHandler extends Handler {
	
	/** the activity that implements this handler */
	final EditAddressActivity activity;
	
	/**
	 * initializes the handler with its parent activity
	 * @param activity
	 */
	EditAddressHandler(EditAddressActivity activity) {
		this.activity = activity;
	}

	/**
	 * sends the response to the respective handler method
	 * depending on the request
	 */
	@Override
	public void handleMessage(Message msg) {
		// These codes match those passed to sendRequest: 22 for country, state and city lists, 25
		// for the pincode check. Other codes are dropped.
		switch (msg.what) {
		case 25:
			activity.handlePincodeResponse(msg);
	    	break;
		case 22:
	    	activity.handleResponse(msg);
	    	break;
		}
	}
	
}
