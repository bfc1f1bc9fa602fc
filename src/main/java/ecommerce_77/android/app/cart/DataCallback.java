package ecommerce_77.android.app.cart;

public interface DataCallback {

	public void onDataReceived(String storeId, String currency);
	
	public void startAndBindService();

}
