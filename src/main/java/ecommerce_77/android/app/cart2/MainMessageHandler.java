/*
 * Handler that sends each message, by its what code, to the matching MoreFragment handle method
 * and passes the whole Message along.
 */
package ecommerce_77.android.app.cart2;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class MainMessageHandler extends Handler {

	final MoreFragment fragment;
	MainMessageHandler(MoreFragment f)
	{
		fragment = f;
	}
	@Override
	public void handleMessage(Message msg) {
		// Any what value without a case here is ignored.
		switch (msg.what) {
		case 34:
			fragment.handleMoreInfo(msg);
			break;
		case 8:
			fragment.handleUserConfig(msg);
			break;
		case 11:
			fragment.handleInfoList(msg);
			break;
		case 23:
			fragment.handleLogoutResponse(msg);
			break;
		case 38:
			fragment.handleMoreList(msg);
			break;
		}
	}
}
