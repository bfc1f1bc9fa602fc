package ecommerce_77.android.app.cart;

/**
 * Callback to pass a selected position back to its host
 */
public interface PositionCallback {
	
	/**
	 * @param position
	 */
	public void onPositionSelected(int position);

}
