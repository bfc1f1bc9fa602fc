package ecommerce.privaza.shopify.api;

import android.content.Context;
import android.os.Messenger;

// The next page of smart collections for the category list, after the custom collections
public class SmartCollectionTask extends CustomCollectionTask {

	/**
	 * Differs from CustomCollectionTask only by passing the fixed true flag.
	 */
	public SmartCollectionTask(int what, Messenger replyTo, Context tmpContext) {
		super(what, replyTo, tmpContext, true);
	}
}
