/*
 * Callback for delivering received feature data and refreshing the cart badge.
 */
package ecommerce_77.android.app.cart;

public interface DataCallback {

	public void onDataReceived(String featureId, String action);
	
	public void refreshCartBadge();

}
