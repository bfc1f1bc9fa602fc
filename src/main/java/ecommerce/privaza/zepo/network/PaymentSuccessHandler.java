package ecommerce.privaza.zepo.network;

import android.content.Context;
import android.os.Messenger;

/**
 * Tells the store that the order's payment went through: as after a cash on delivery
 * order, the store's cart is finished and the local cart emptied.
 */
public class PaymentSuccessHandler extends EmptyCartHandler {

	public PaymentSuccessHandler(int messageWhat, Messenger messenger,
			Context context) {
		super(messageWhat, messenger, context);
	}

	/**
	 * Sends the same empty-cart request; no payment detail goes with it.
	 */
	public void notifyPaymentSuccess() {
		sendEmptyCartRequest();
	}
}
