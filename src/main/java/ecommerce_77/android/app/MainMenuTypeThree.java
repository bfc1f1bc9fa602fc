/*
 * Runs the tabbed main menu. After the service connects, up to five features from the theme's list
 * fill menuJsonArray, plus a More entry if none of them is More. menuJsonArray backs the pager
 * adapter, the ViewPager and the sliding tab strip. menuStack keeps visited tab positions, newest
 * first, so back returns to the previous tab before it leaves. Intent extras can request a
 * starting tab, and deep links or a stored referrer URL open product or collection screens.
 * Features picked from the tabs open in MainMenuContainerActivity.
 */
package ecommerce_77.android.app;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ecommerce_77.android.app.activities.BaseActivity;
import ecommerce_77.android.app.activities.ProductActivity;
import ecommerce_77.android.app.activities.ProductDetailsActivity;
import ecommerce_77.android.app.adapters.FeaturePagerAdapter;
import ecommerce_77.android.app.cart.AppDispatcher;
import ecommerce_77.android.app.cart.DataCallback;
import ecommerce_77.android.app.cart.PositionCallback;
import ecommerce_77.android.app.cart2.ProfilePageFragment;
import ecommerce_77.android.app.cart2.ShoppingCartFragment;
import ecommerce_77.android.app.view.SlidingTabLayout;
import ecommerce_77.android.app.view.SlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.listener.ResponseListener;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.Order;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;
import privaza.android.baselib.tasks.PlobalFunctions;

public class MainMenuTypeThree extends BaseActivity implements DataCallback,
        PositionCallback, ResponseListener {
	FeaturePagerAdapter pagerAdapter;
	
	/**
	 * Tab positions with the most recent first, so index 0 is the current tab. The list is static
	 * and is reset to [0] in each onCreate.
	 */
	private static ArrayList<Integer> menuStack;
	/**
	 * Tabs in display order. Page positions, tab strip children and findMenuIndex all index into
	 * it, and PageChangeListener reads it directly.
	 */
	JSONArray menuJsonArray;
    /**
     * Static flag set when an intent carries menu_position. While it is set, onServiceConnected
     * sends request 14, and on a true status handleRequestStatus moves the pager to selectedTab.
     */
    public static boolean hasPendingMenuPosition = false;
	private Messenger messenger;

	private RelativeLayout mainLayout;

	private AppDispatcher appConfig;

	private ViewPager viewPager;

	private SlidingTabLayout tabLayout;

	private AppState cartManager;
	/**
	 * feature_id from the latest intent's feature_json. PageChangeListener skips its fragment
	 * refresh while this equals the cart feature id.
	 */
	public static String lastFeatureId = "";

	PlobalFunctions appTheme;

	protected SharedPreferences preferences;

	protected SharedPreferences.Editor preferencesEditor;
	boolean menuLoaded = false, tabsLoaded = false;
	private String appId = "", apiKey = "";
	private JSONArray featureArray;

	/**
	 * Tab limit. setupMenuAdapter lowers it to the feature count when there are fewer features,
	 * and the More entry can add one tab beyond it.
	 */
	private int maxMenuItems = 5;
	/**
	 * Static flag that is true after onCreate and onNewIntent and false after any back press here.
	 */
	public static boolean isActive = false;
	/**
	 * Tab to show. setMenuPosition only changes it for positions of 4 or less.
	 */
	public int selectedTab = 0;
        
            /**
             * The fragment that refreshCurrentFragment acts on; PageChangeListener sets it to the
             * page just selected.
             */
            Fragment currentFragment;

	/**
	 * Resets the shared AppState so that enabled is true and hasMore is false when the menu is
	 * destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cartManager.setEnabled(true);
		cartManager.setHasMore(false);
	}

	/**
	 * Sets up views, preferences and the Messenger; the tabs are built later, in
	 * onServiceConnected. The help dialog appears only when the launcher class name contains
	 * PreviewMainActivity, the platform setting matches the one checked, and is_help_showed is not
	 * yet stored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        isActive = true;
		mainLayout = (RelativeLayout) findViewById(R.id.main_relative);
		// The stack starts at tab 0, so the first back press removes it and, with nothing left,
		// leaves the activity.
		menuStack = new ArrayList<Integer>();
		menuStack.add(0);

		appConfig = AppDispatcher.getInstance(this);
		menuJsonArray = new JSONArray();
		cartManager = AppState.getInstance(this);
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		appId = appConfig.getAppId();
		apiKey = appConfig.getApiKey();

		
		messenger = new Messenger(new MainMenuHandler(this));

		// Assiging the Sliding Tab Layout View
		tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);

		viewPager = (ViewPager) findViewById(R.id.mainViewpager);
		viewPager.setOnPageChangeListener(new PageChangeListener(this));

		appTheme = PlobalFunctions.getInstance(this);
		
		tabLayout.setDividerColors(getResources().getColor(R.color.transparent));
		tabLayout.setBackgroundColor(appTheme.getMenuBackgroundColor());
		// hack to change the sequence of views properly
		tabLayout.bringToFront();

		Intent launchIntent = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		String launcherClassName = launchIntent.getComponent().getClassName();

		if (launcherClassName.contains("PreviewMainActivity")) {
			if (AppGlobals.settings.getPlatform().equalsIgnoreCase("shopify")) {
				boolean isHelpShowed = preferences.getBoolean(
						getString(R.string.is_help_showed), false);
				// if not shown then show with help link
				if (!isHelpShowed) {
					showHelpDialog();
				}

			}
		}

		// handling the deeplink if any
		handleDeepLink(getIntent());

	}

	/**
	 * Positions above 4 are ignored and selectedTab keeps its value. For example, menu_position 7
	 * leaves the current tab, while 2 selects the third tab.
	 */
	private void setMenuPosition(int position) {
		if (position <= 4) {
			selectedTab = position;
		}
	}

        /**
         * Only a ShoppingCartFragment is refreshed; any other current fragment, or none, is left
         * as it is.
         */
        final void refreshCurrentFragment() {
            try {
                if (currentFragment != null && currentFragment instanceof ShoppingCartFragment) {
                    ((ShoppingCartFragment) currentFragment).refreshCart();
                }
            } catch (Exception e) {
                new ErrorReporter(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                        getClass().getSimpleName()).execute();
            }
        }
	/**
	 * On a true REQUEST_STATUS the pager moves to selectedTab, and a screen view is reported for
	 * that tab. The title comes from the same feature id mapping that PageChangeListener uses. A
	 * missing key reads as false, and the length check keeps selectedTab inside menuJsonArray.
	 */
	void handleRequestStatus(Message msg) {
		try {
			boolean status = false;
			Bundle data = msg.getData();
			status = data.getBoolean("REQUEST_STATUS");
			if (status) {
				viewPager.setCurrentItem(selectedTab);
				if (featureArray.length() > 0 && menuJsonArray.length() > selectedTab ) {
					JSONObject featureItem = menuJsonArray.getJSONObject(selectedTab);
					System.out.println("menuJsonArray Detail-"+featureItem.getString("feature_name"));
					String featureId = featureItem.getString("feature_id");
					String tabTitleName = "";
					if (featureId.equalsIgnoreCase(getString(R.string.config_shop_home))) {
						tabTitleName = getString(R.string.home_tab);
					} else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_categories)))
						tabTitleName = getString(R.string.category_tab);
					else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_profile)))
						tabTitleName = getString(R.string.favorite_tab);
					else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_cart))) {
						tabTitleName = getString(R.string.cart_tab);
					} else {
						tabTitleName = getString(R.string.more_tab);
					}
					appTheme.sendScreenViewFor(tabTitleName, featureItem.getString("feature_name"));
				}
			}
		} catch (Exception e) {
			new ErrorReporter(this, e, getResources().getString(R.string.app_id)
					, getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Lets a fragment move the pager to a feature's tab. The jump happens only if that feature's
	 * fragment carries a page_position argument. For the profile feature, the
	 * change_tab_to_favourite action also switches that fragment to its Favourite tab.
	 */
	@Override
	public void onDataReceived(String featureId, String action) {
		try {
			if (pagerAdapter != null) {
				Fragment fragment = pagerAdapter
						.getFragmentByFeatureId(featureId);
				Bundle fragBundle = fragment.getArguments();
				if (fragBundle.containsKey("page_position")) {
					int position = fragBundle.getInt("page_position");
					viewPager.setCurrentItem(position);
				}
				if (featureId.equalsIgnoreCase(getResources().getString(
						R.string.config_shop_profile))) {
					if (action.equalsIgnoreCase("change_tab_to_favourite"))
						((ProfilePageFragment)fragment).onTabChanged("Favourite");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			new ErrorReporter(this, e, getResources().getString(R.string.app_id)
					, getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Drops the current tab from the head of menuStack and shows the next most recent one. For
	 * example, [3, 1, 0] becomes [1, 0] and the pager goes to tab 1. When the stack is empty, the
	 * activity finishes with a fade. isActive turns false even when back only changes tabs.
	 */
	@Override
	public void onBackPressed() {
		if (menuStack.size() > 0) {
			menuStack.remove(0);
		}
		if (menuStack.size() > 0) {
			viewPager.setCurrentItem(menuStack.get(0));
				
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.shopify_fade_in,
					R.anim.shopify_fade_out);
		}
		isActive = false;

	}

	/**
	 * Reads the starting intent's extras, sends request 14 when a menu position is pending, and
	 * then builds the tab adapter.
	 */
	@Override
	protected void onServiceConnected(ComponentName name, IBinder service) {

		Intent clearIntent = getIntent();

		if (clearIntent != null) {
			processIntentExtras(clearIntent, false);
		}
		if (hasPendingMenuPosition) {
			sendRequest(14, null);
		}
		
		setupMenuAdapter();
	}

	/**
	 * When menu_position is present on the first launch, that position replaces the head of
	 * menuStack. For example, menu_position 2 turns [0] into [2]. A new intent only updates
	 * selectedTab. Positions above 4 still enter menuStack but leave selectedTab unchanged. Any
	 * feature_id is copied to lastFeatureId.
	 */
	private void processIntentExtras(Intent clearIntent, boolean isNewIntent) {
		try {
			if (clearIntent.hasExtra("feature_json")) {
				String featureJson = clearIntent.getExtras().getString(
						"feature_json");
				if (!TextUtils.isEmpty(featureJson)) {
					JSONObject featureItem = new JSONObject(featureJson);
					
					if (featureItem.has("menu_position")) {
						if (!isNewIntent) {
							menuStack.remove(0);
						}
						int position = featureItem.getInt("menu_position");
						setMenuPosition(position);
						if (!isNewIntent) {

							menuStack.add(0, position);

						}
						hasPendingMenuPosition = true;
						Log.d("Menu position", String.valueOf(position));
					}
					if (featureItem.has("feature_id")) {
						lastFeatureId = featureItem.getString("feature_id");
					}

				}
			}
		} catch (Exception e) {
			new ErrorReporter(this, e, appId, apiKey, "")
					.execute();
			e.printStackTrace();
		}

	}

	/**
	 * Extras and any deep link are handled first. The pager then moves to selectedTab, which stays
	 * the same if the intent gave no usable menu_position.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
            isActive = true;
			processIntentExtras(intent, true);
			handleDeepLink(intent);

		}
		viewPager.setCurrentItem(selectedTab);
		Log.d("selected tab", String.valueOf(selectedTab));
	}

	/**
	 * The whole feature JSON is passed as feature_details, which MainMenuContainerActivity parses
	 * in its onCreate.
	 */
	@Override
	public void onJson(JSONObject json) {
		Intent intent = new Intent(this, MainMenuContainerActivity.class);
		intent.putExtra("feature_details", json.toString());
		startActivity(intent);
	}

	@Override
	public void onText(String text) {

	}

	@Override
	public void setupToolbar() {

	}

	public void sendRequest(int req_id, Bundle b) {
		sendMessageToService(req_id, b, messenger);
	}

	/**
	 * If AppState was flagged as refreshing, the flag is cleared and the cart badge is redrawn
	 * once. The current fragment is refreshed on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (cartManager.isRefreshing()) {
			cartManager.setRefreshing(false);
			refreshCartBadge();

		}
		refreshCurrentFragment();
	}

	/**
	 * Returns the first index whose feature_id matches, ignoring case. It returns -1 when nothing
	 * matches or when reading the array fails.
	 */
	public int findMenuIndex(String featureId) {
		try {
			for (int i = 0; i < menuJsonArray.length(); i++) {
				JSONObject feature = menuJsonArray.getJSONObject(i);
				if (feature.has("feature_id")) {
					String fId = feature.getString("feature_id");
					if (featureId.equalsIgnoreCase(fId)) {
						return i;

					}
				}
			}
		} catch (Exception e) {
			new ErrorReporter(this, e, getResources().getString(R.string.app_id)
					, getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
		return -1;
	}

	/**
	 * The cart tab view is the tab strip child at the cart feature's menu index, so strip order
	 * must match menuJsonArray. The badge shows the number of bookmarked orders, for example 3
	 * items shows 3. Without a cart tab, the strip is invalidated and the adapter is notified
	 * between beginRefresh and endRefresh.
	 */
	@Override
	public void refreshCartBadge() {
		try {
			SlidingTabStrip tabView = tabLayout.getTabStripView();
			int cartPos = findMenuIndex(getResources().getString(R.string.config_shop_cart));
			if (cartPos != -1) {
				RelativeLayout cartView = (RelativeLayout)tabView.getChildAt(cartPos);
				TextView textCount = (TextView) cartView
						.findViewById(R.id.txt_cart_count);

				ArrayList<Order> cartItems = cartManager.getBookmarks();
				if (cartItems != null) {
					if (cartItems.size() > 0) {
						textCount.setText(String.valueOf(cartItems.size()));

					}
				}
				// Visibility is set apart from the text, so with zero items the old count stays in
				// the view but is hidden.
				textCount.setVisibility(cartItems != null && cartItems.size() > 0
						? View.VISIBLE : View.GONE);
                        } else {
                                if (tabLayout != null) {
                                    tabLayout.invalidate();
                                }
                                
                              if(pagerAdapter!=null)
                              {
                            	  pagerAdapter.beginRefresh();
                            	  pagerAdapter.notifyDataSetChanged();
                            	  pagerAdapter.endRefresh();
                            	
                              }

				
			}
		} catch (Exception e) {
			
			new ErrorReporter(this, e, getResources().getString(R.string.app_id)
					, getResources().getString(R.string.api_key), getClass().getSimpleName())
					.execute();
			
		}
	}

	/**
	 * The shown flag is committed before the dialog opens, so the dialog counts as seen even if
	 * the app closes while it is up. Back and outside touches cannot cancel it. The cancel icon
	 * dismisses it, and the link gets its own listener with the tutorial URL and the dialog.
	 */
	private void showHelpDialog() {

		preferencesEditor.putBoolean(getString(R.string.is_help_showed), true)
				.commit();

		String tutorialUrl = getResources().getString(R.string.tutorial_link);

		final Dialog cartHelpDialog = new Dialog(this);
		cartHelpDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		cartHelpDialog.setContentView(R.layout.dialog_help);
		cartHelpDialog.setCancelable(false);

		TextView txtLink = (TextView) cartHelpDialog
				.findViewById(R.id.txt_help_link);
		ImageView cancelBtn = (ImageView) cartHelpDialog
				.findViewById(R.id.dlg_help_cancel);

		cancelBtn.setOnClickListener(new DialogDismissListener(this, cartHelpDialog));

		txtLink.setOnClickListener(new HelpLinkClickListener(this, tutorialUrl, cartHelpDialog));

		cartHelpDialog.show();

	}

	/**
	 * Moves position to the head of menuStack and removes an earlier copy first. For example, [2,
	 * 0, 1] with 1 becomes [1, 2, 0].
	 */
	@Override
	public void onPositionSelected(int position) {
		for (int i = 0; i < menuStack.size(); i++) {
			int item = menuStack.get(i);
			if (position == item) {
				menuStack.remove(i);
				break;
			}
		}
		menuStack.add(0, position);

	}

	/**
	 * Takes the first maxMenuItems features, in order, as tabs. It appends a More feature with
	 * app_feature_id -1 and no icon when none of them is More. For example, 8 features without
	 * More give 5 tabs plus More, and 3 give 3 plus More.
	 */
	private void setupMenuAdapter() {
		try {
			featureArray = appTheme.getFeatures();
			boolean hasMore = false;

			int itemCount = featureArray.length();
			if (itemCount < maxMenuItems) {
				maxMenuItems = itemCount;
			}

			// to limit number of tabs to five and other products should go to
			// more option
			for (int i = 0; i < maxMenuItems; i++) {

				JSONObject feature = featureArray.getJSONObject(i);
				menuJsonArray.put(feature);
				if (feature.getString("feature_id").equalsIgnoreCase(
						getResources().getString(R.string.config_shop_more))) {
					hasMore = true;
				}
			}
			if (!hasMore) {
				JSONObject moreFeature = new JSONObject();
				moreFeature.put("feature_id",
						getString(R.string.config_shop_more));
				moreFeature.put("layout_id",
						getString(R.string.config_shop_more));
				moreFeature.put("icon_path", "");
				moreFeature.put("feature_name", "More");
				moreFeature.put("app_feature_id", "-1");
				menuJsonArray.put(moreFeature);
			}

			// Initializing the ViewPagerAdapter
			pagerAdapter = new FeaturePagerAdapter(getSupportFragmentManager(), this,menuJsonArray);
			
			// Adding the Adapter to the ViewPager
			viewPager.setAdapter(pagerAdapter);

			// Setting the ViewPager For the SlidingTabsLayout
			tabLayout.setViewPager(viewPager);

		} catch (Exception e) {
			new ErrorReporter(this, e, getResources().getString(R.string.app_id)
					, getResources().getString(R.string.api_key), getClass().getSimpleName())
					.execute();
		}
	}

	/**
	 * Uses the intent's data URI, or else the referrer URL stored by ReferrerListener. A first
	 * segment containing home is skipped. A segment containing products or collections becomes the
	 * parent, and every other segment overwrites the child, so the last one wins. For example,
	 * /products/blue-shirt opens ProductDetailsActivity with a Product whose manufacturer is
	 * blue-shirt. /collections/sale?title=Sale opens ProductActivity with category code sale and
	 * title Sale. Either launch clears the stored referrer. A parent with no child opens nothing.
	 */
	private void handleDeepLink(Intent intent) {
		try {
			Uri data = null;
			SharedPreferences sharedPreferences = getSharedPreferences(
					getPackageName(), Context.MODE_PRIVATE);

			if (intent != null) {

				data = intent.getData();

				if (data == null) {
					String deeplinkRefURL = sharedPreferences.getString(
							getString(R.string.deeplink_referrer_url), "");
					Log.i("Deeplinking",
							"goToDeepLinkedScreen ->" + "  data == null ->"
									+ " deeplink_referrer_url - "
									+ deeplinkRefURL);
					if (!TextUtils.isEmpty(deeplinkRefURL)) {
						data = Uri.parse(deeplinkRefURL);
					}
				}

				if (data != null) {
					String url = data.toString();
					Log.i("Deeplinking", "Deeplinking url = " + url);
					List<String> params;
					String lastSegment = "", path = "", query = "", title = "";
					String parentResource = "", childResource = "";

					params = data.getPathSegments();
					lastSegment = data.getLastPathSegment();
					path = data.getPath();
					query = data.getQuery();
					title = data.getQueryParameter("title");

					if (params != null) {
						for (int i = 0; i < params.size(); i++) {
							if (i == 0 && params.get(i).contains("home")) {
								// if home found, just reinitializing the
								// parentResource to empty
								parentResource = "";
								continue;
							}
							if (params.get(i).contains("products")
									|| params.get(i).contains("collections")) {
								parentResource = params.get(i);
							} else {
								childResource = params.get(i);
							}
						}
						if (!TextUtils.isEmpty(parentResource)
								&& !TextUtils.isEmpty(childResource)) {

							// editor to write the newly entered value in
							// preferences
							SharedPreferences.Editor edit = sharedPreferences
									.edit();

							if (parentResource.contains("products")) {
								Intent productDetailsIntent = new Intent(
										MainMenuTypeThree.this,
										ProductDetailsActivity.class);
								Product product = new Product();
								product.setManufacturer(childResource);
								productDetailsIntent.putExtra("TAG", product);
								productDetailsIntent.putExtra("ID", 0);
								MainMenuTypeThree.this
										.startActivity(productDetailsIntent);
								// writing empty referrer url inside
								// preferences
								edit.putString(
										getString(R.string.deeplink_referrer_url),
										"").commit();

							} else if (parentResource.contains("collections")) {
								Intent productListIntent = new Intent(
										MainMenuTypeThree.this,
										ProductActivity.class);
								Category category = new Category();
								category.setCode(childResource);
								productListIntent.putExtra(
										getString(R.string.categorymodel),
										category);

								if (!TextUtils.isEmpty(title)) {
									productListIntent.putExtra(
											getString(R.string.title), title);
								}

								productListIntent.putExtra("ID", childResource);
								MainMenuTypeThree.this
										.startActivity(productListIntent);
								// writing empty referrer url inside
								// preferences
								edit.putString(
										getString(R.string.deeplink_referrer_url),
										"").commit();
							}

						} else if (!TextUtils.isEmpty(parentResource)) {

						}

					}

				}

			}
		} catch (Exception e) {
			new ErrorReporter(this, e, getResources().getString(R.string.app_id)
					, getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}
}
