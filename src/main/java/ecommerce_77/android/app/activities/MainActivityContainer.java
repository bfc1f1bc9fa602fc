/*
 * Hosts one feature screen chosen by a container id. When the service connection arrives, it
 * parses the feature_details JSON from the launching intent, uses its container_id to pick a
 * fragment, and adds that fragment to the main frame. The fragment gets the app info, the feature
 * JSON, the payment amount and the order id as arguments. The payment amount and order id are read
 * from the intent in onCreate and only passed on later. The stored containerId decides which
 * action-bar items onPrepareOptionsMenu shows, and the stored fragment is refreshed on resume when
 * it is a shopping cart.
 */
package ecommerce_77.android.app.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.cart.AppDispatcher;
import ecommerce_77.android.app.cart.DataCallback;
import ecommerce_77.android.app.cart2.CheckoutWebViewFragment;
import ecommerce_77.android.app.cart2.MorePageFragment;
import ecommerce_77.android.app.cart2.ProfilePageFragment;
import ecommerce_77.android.app.cart2.ShoppingCartFragment;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.webview.WebViewFragment;

import org.json.JSONObject;

public class MainActivityContainer extends BaseActivity implements
		View.OnClickListener, DataCallback {

	private AppDispatcher appDataManager;
	private String val1="", val2="", val3="";
	/**
	 * Taken from the payment_amount extra, or 0 when the intent has none; orderId stays null when
	 * its extra is absent.
	 */
	private float totalAmount;
	private String orderId;
	private Fragment currentFragment;
	/**
	 * Starts empty, so onPrepareOptionsMenu matches none of its branches until
	 * createFragmentForContainer stores a real id.
	 */
	private String containerId="";
	protected android.support.v4.app.FragmentManager fragManager;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_container);
	
		appDataManager = AppDispatcher.getInstance(this);
		Intent intent = getIntent();
		totalAmount = intent.getFloatExtra("payment_amount", 0);
		orderId= intent.getStringExtra("orderId");

	}

	@Override
	public void refreshCartBadge() {
		
	}

	
	/**
	 * Attaches frag to main_frame_container and then sets the title from feature_name; a null frag
	 * is only logged. Arguments must be set before the transaction is committed. If jsonObj has no
	 * feature_name, getString throws after the commit, so the fragment is shown, the title is left
	 * unchanged and the error is reported.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showFeatureFragment(Fragment frag, JSONObject jsonObj) {
		
		try {

			Fragment featureFragment = frag;
			if (featureFragment != null) {
				Bundle arguments = new Bundle();
				arguments.putString("app_details", appDataManager
						.buildAppInfo().toString());
				arguments.putString("feature_details", jsonObj.toString());
                arguments.putFloat("payment_amount", totalAmount);
                arguments.putString("orderId", orderId);
				
				fragManager = getSupportFragmentManager();
				featureFragment.setArguments(arguments);
				android.support.v4.app.FragmentTransaction ft = fragManager.beginTransaction();
				// add rather than replace, so each call stacks another fragment in the same
				// container, all under the empty tag.
				ft.add(R.id.main_frame_container, featureFragment,"");
				ft.commit();
				String featureName = jsonObj.getString("feature_name");
				// Also rejects the literal text "null", so a JSON null name clears the title
				// instead of displaying that word.
				if (featureName != null && !TextUtils.isEmpty(featureName)
						&& !featureName.toString().equals("null"))
					setTitle(Html.fromHtml(featureName));
				else
					setTitle("");

				// Kept so onResume can refresh it when it is a cart.
				currentFragment=featureFragment;

			} else {
				Log.e("MainMenuTypeThree", "Error in creating fragment");
			}
		} catch (Exception e) {
			new ErrorReporter(MainActivityContainer.this, e, getResources()
					.getString(R.string.app_id), getResources().getString(
					R.string.api_key), getClass().getSimpleName()).execute();
		}

	}

	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDataReceived(String featureId, String action) {

	}

	/**
	 * A missing extras bundle, missing feature_details or missing container_id throws inside the
	 * try, is reported, and no fragment is shown.
	 */
	@Override
	protected void onServiceConnected(ComponentName name, IBinder service) {

		try {
			Intent intent = getIntent();
			if (intent != null) {
				String featureDetails=intent.getExtras().getString("feature_details");
				JSONObject jsonObj=new JSONObject(featureDetails);
				String container_id=jsonObj.getString("container_id");
				Fragment frag=createFragmentForContainer(container_id);
				showFeatureFragment(frag, jsonObj);
			} 
		} catch (Exception e) {
			new ErrorReporter(MainActivityContainer.this, e, getResources()
					.getString(R.string.app_id), getResources().getString(
					R.string.api_key), getClass().getSimpleName()).execute();
		}

	}

	/**
	 * Maps the ids "1" to "5" onto fragments and stores the id first so the menu logic sees it;
	 * any other id returns null, which showFeatureFragment logs. A null id throws on equals, which
	 * the caller's catch reports.
	 */
	private Fragment createFragmentForContainer(String container_id) {
		Fragment frag=null;
		Log.d("appdebug", "container_id "+container_id);
		containerId=container_id;
		if(containerId.equals("1")){
			frag=new CheckoutWebViewFragment();
		}else if(containerId.equals("2")){
			frag=new ShoppingCartFragment();
		}else if(containerId.equals("3")){
			frag=new MorePageFragment();
		}else if(containerId.equals("4")){
			// Asks the system to rebuild the menu, so onPrepareOptionsMenu runs again with
			// containerId already set to "4".
			invalidateOptionsMenu();
			frag=new WebViewFragment();
		}else if(containerId.equals("5")){
			frag=new ProfilePageFragment();
		}
		return frag;
	}
	
	/**
	 * Hides the grid/list toggle for containers 2, 4 and 5, and for 4 also shows the cart item
	 * with a CartClickListener on its action view. Only the "4" branch is wrapped in a try, so a
	 * failure there is printed instead of propagated.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		if (containerId.equals("2")) {
			menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
		} else if (containerId.equals("4")) {
			try {

				menu.findItem(R.id.action_cart).setVisible(true);
				menu.findItem(R.id.action_product_grid_list_view).setVisible(
						false);
				menu.findItem(R.id.action_cart).getActionView()
						.setOnClickListener(new CartClickListener(this));

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (containerId.equals("5")) {
			menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
		}

		return true;
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		 overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Refreshes the cart and sets a slide transition only when frag is a ShoppingCartFragment;
	 * other fragments are ignored and any exception is dropped without a report.
	 */
	public void handleFragmentBack(Fragment frag){
		try{
		if(frag instanceof ShoppingCartFragment){
			((ShoppingCartFragment) frag).refreshCart();
			 overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
		}
		}catch(Exception e){
		}
	}
	
	/**
	 * Refreshes the cart fragment each time the activity resumes; before any fragment is shown
	 * currentFragment is null and nothing happens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try{
		if(currentFragment!=null && currentFragment instanceof ShoppingCartFragment){
			((ShoppingCartFragment) currentFragment).refreshCart();
		}
		}catch(Exception e){
			new ErrorReporter(MainActivityContainer.this, e, getResources()
					.getString(R.string.app_id), getResources().getString(
					R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

}
