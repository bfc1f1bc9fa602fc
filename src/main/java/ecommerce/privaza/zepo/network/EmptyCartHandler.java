/*
 * Empties the cart on the server through EmptyCartTask, then mirrors that locally. On success the
 * database cart is cleared and, only if clearCart reports true, the AppState bookmarks are cleared
 * too; a status-true Message is sent either way. On failure the response body is ignored and a
 * status-false Message is sent. Replies carry only REQUEST_STATUS, no TAG.
 */
package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import ecommerce.privaza.zepo.common.Utility;
import ecommerce.privaza.zepo.database.ZepoDatabaseHelper;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

public class EmptyCartHandler {

	private int messageWhat;
	private Messenger messenger = null;
	Context context = null;
	Utility utility;
	private AppState cartDb;

	public EmptyCartHandler(int messageWhat, Messenger messenger,
			Context context) {
		this.messageWhat = messageWhat;
		this.messenger = messenger;
		this.context = context;
		cartDb = AppState.getInstance(this.context);
		utility = Utility.getInstance(context);
	}

	public void sendEmptyCartRequest() {
		EmptyCartTask task = new EmptyCartTask(this);
		task.execute(new String[0]);
	}

	public void handleFailure(String response) {
		try {
			Log.i("zepo", "Failed to get cart");

			Message msg = Message.obtain(null, messageWhat);
			Bundle state = new Bundle();
			state.putBoolean("REQUEST_STATUS", false);
			msg.setData(state);
			messenger.send(msg);
		} catch (Exception e) {
			new ErrorReporter(context, e, AppGlobals.settings.getPlatform(), "", getClass()
					.getSimpleName());
		}
	}

	public void handleSuccess(String response) {
		try {

			Message msg = Message.obtain(null, messageWhat);
			Bundle state = new Bundle();
			ZepoDatabaseHelper zepoDb = new ZepoDatabaseHelper(context);
			// Bookmarks stay as they are when the database clear returns false, and the reply
			// still reports success.
			if (zepoDb.clearCart()) {
				cartDb.clearBookmarks();
			}

			state.putBoolean("REQUEST_STATUS", true);
			msg.setData(state);
			messenger.send(msg);
		} catch (Exception e) {
			new ErrorReporter(context, e,
					AppGlobals.settings.getPlatform(), "", getClass()
							.getSimpleName());
		}
	}
}
