/*
 * Shows a profile page with a favourites tab and a My Account tab. The account part is either a
 * web view or a set of buttons, chosen by isWebAccountEnabled(). All network work goes through
 * sendRequest, which hands a request code and Bundle to the host BaseActivity along with
 * replyMessenger. Replies return through MessageHandler to onAddToCartResponse, onWishListUpdated
 * and onMyAccountResponse. loadFavourites fills favouriteProducts from AppState, and the listeners
 * in this package read it by row index. pendingAddPosition, queuedPosition and addInProgress are
 * shared with AddToCartClickListener so that a successful add is followed by removing that row
 * from the wishlist. onCreateView must run before the other methods, since it creates the views
 * and the messenger.
 */
package ecommerce_77.android.app.cart2;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ecommerce_77.android.app.R;
import ecommerce_77.android.app.activities.BaseActivity;
import ecommerce_77.android.app.cart.AppDispatcher;
import ecommerce_77.android.app.cart.DataCallback;
import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.customView.ListItemDecoration;
import privaza.android.baselib.model.Product;
import privaza.android.baselib.model.ProductHolder;
import privaza.android.baselib.tasks.AppGlobals;
import privaza.android.baselib.tasks.AppState;
import privaza.android.baselib.tasks.ErrorReporter;

import java.util.ArrayList;

public class ProfilePageFragment extends BaseFragment {

	/**
	 * Static, so every instance shares it; each constructor call replaces it with a new empty
	 * list.
	 */
	public static ArrayList<Product> favouriteItems;
	int pagePosition = -1;
	TextView favouriteTab = null;
	TextView myAccountTab = null;
	RecyclerView favouriteList = null;
	private LinearLayoutManager listLayoutManager = null;
	private LinearLayout myAccountContainer = null;
	/**
	 * Wishlist rows as returned by AppState.getModules(), null until loadFavourites first runs.
	 * The add, share and remove paths index into it by row position.
	 */
	ArrayList<ProductHolder> favouriteProducts = null;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = null;
	ProductClickListener productClickListener = null;
	private AddToCartClickListener addToCartListener = null;
	private ScrollView profileScrollView;
	String logTag = "ProfilePageFragment";
	private WishListRecyclerAdapter favouriteAdapter = null;
	private boolean myAccountAvailable = true;
	ProgressBar myAccountProgress;
	WebView myAccountWebView;
	private View rootView = null;
	private DataCallback hostActivity;
	LayoutInflater layoutInflater = null;
	private RelativeLayout myAccountLayout;
	private RelativeLayout buttonsLayout;
	private TextView dividerText;
	/**
	 * Default text colour of the favourites tab. It is read before the tab is highlighted and
	 * later used to un-highlight whichever tab is not selected.
	 */
	int favouriteTextColor = 0;
	RelativeLayout favEmptyLayout;
	private AppState wishListManager;
	/**
	 * True while a wishlist sync (request 10 tagged list) is outstanding. Add-to-cart taps are
	 * ignored meanwhile, and onWishListUpdated clears the flag.
	 */
	boolean addInProgress = false;
	RelativeLayout transparentView;
	/**
	 * Row whose add-to-cart request is in flight, or -1 for none. While it is set, onResume skips
	 * the wishlist reload, and a successful add reply removes this row from the wishlist.
	 */
	int pendingAddPosition = -1;
	ProgressDialog progressDialog = null;
	boolean myAccountSelected = false;
	private Messenger replyMessenger;
	AppDispatcher cartManager;
	/**
	 * Row last sent for removal by moveFavouriteToCart, used by onWishListUpdated to animate its
	 * removal.
	 */
	private int removePosition;
	/**
	 * Row to use instead of the tapped one on the next add-to-cart click, or -1 for none.
	 */
	int queuedPosition = -1;
	/**
	 * When true, the next sync reply in onWishListUpdated clicks the activity's add-to-cart
	 * button.
	 */
	private boolean addToCartPending = false;

	public ProfilePageFragment() {
		favouriteItems = new ArrayList<Product>();
	}

	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
				    Bundle savedInstanceState) {
        
		// Not cancelable, so the dialog stays up until onAddToCartResponse dismisses it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		// Service replies reach MessageHandler through this messenger, and MessageHandler calls
		// the reply methods below.
		replyMessenger = new Messenger(new MessageHandler(this));
		// Arguments must be set with page_position, or this line throws.
		pagePosition = getArguments().getInt("page_position");
		this.layoutInflater = inflater;
		// The host activity must implement DataCallback or this cast throws. It is used to refresh
		// the cart badge after an add.
		hostActivity = (DataCallback)activity;
		
		rootView = this.layoutInflater.inflate(
				R.layout.profile_page, null);
		cartManager = AppDispatcher.getInstance(activity);
		wishListManager = AppState.getInstance(activity);
		
		// Placeholders for empty or failed image URIs, memory and disk caching, and RGB_565
		// bitmaps, which use two bytes per pixel instead of four.
		imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_empty)
		.showImageOnFail(R.drawable.ic_error).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		
		productClickListener = new ProductClickListener(this);
		addToCartListener = new AddToCartClickListener(this);
		
		profileScrollView = (ScrollView)rootView.findViewById(R.id.profile_page_scrollview);
		favouriteAdapter = new WishListRecyclerAdapter(this,getActivity());
		listLayoutManager = new LinearLayoutManager(getActivity());
		transparentView = (RelativeLayout)rootView.findViewById(R.id.product_details_transparent_view);

		favouriteList = (RecyclerView) rootView.findViewById(R.id.recyclelist_layout_favorite);
		favouriteList.setNestedScrollingEnabled(false);
		favouriteList.addItemDecoration(new ListItemDecoration(activity));
		favouriteList.setLayoutManager(listLayoutManager);
		favouriteList.setHasFixedSize(true); 
		favouriteList.setAdapter(favouriteAdapter);
		
		 myAccountContainer = (LinearLayout) rootView.findViewById(R.id.layout_my_account);
		 myAccountLayout = (RelativeLayout) rootView.findViewById(R.id.profile_page_my_account_RelativeLayout);
		 buttonsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_buttons);
		 dividerText = (TextView) rootView.findViewById(R.id.txtView_divider);
		
		 
		 	favouriteList.setVisibility(View.VISIBLE);
		    favEmptyLayout = (RelativeLayout)rootView.findViewById(R.id.profile_page_fav_empty_RelativeLayout);
	        
	        
	        favouriteTab = (TextView)rootView.findViewById(R.id.txtView_Favorite);
	        // Captured before the next line overrides it with the highlight colour.
	        favouriteTextColor = favouriteTab.getTextColors().getDefaultColor();
	        
	        favouriteTab.setTextColor(getResources().getColor(R.color.title_background_color));
	        favouriteTab.setOnClickListener(new FavouriteTabListener(this));	      
	        myAccountTab = (TextView)rootView.findViewById(R.id.txtView_My_Account);
	        
	        // the tabs are only shown when hosted by MainMenuTypeThree
	        if(!getActivity().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeThree")){
	        	  // Other hosts get only the favourites list: the divider and both account layouts
	        	  // are hidden along with the tabs.
	        	  myAccountTab.setVisibility(View.GONE);
	        	  dividerText.setVisibility(View.GONE);
	        	  favouriteTab.setVisibility(View.GONE);
	        	  profileScrollView.setVisibility(View.GONE);
	        	  myAccountContainer.setVisibility(View.GONE);
	        	  myAccountLayout.setVisibility(View.GONE);
	            	buttonsLayout.setVisibility(View.GONE);
	        }
	       
	       
	        
	        myAccountTab.setOnClickListener(new MyAccountTabListener(this));
	        
			   
	        // Only one account UI is wired. In button mode myAccountWebView stays null, and
	        // onMyAccountResponse loads a URL only in web mode.
	        if(AppGlobals.settings.isWebAccountEnabled()) {
	        	setupMyAccountWebView();
	        } else {
	        	setupAccountButtons();
	        }
	        // Asks the service whether the account section is available; the reply arrives as
	        // message 15.
	        sendRequest(15, null);
	        
	        return rootView;
	    }

	/**
	 * Matches the tab name case-insensitively; any other name is ignored.
	 */
	public void onTabChanged(String currentTab) {
		if(currentTab.equalsIgnoreCase("Favourite")) {
			myAccountSelected = false;
	        showFavourites();
	    }
	}
	
	
	
	/**
	 * Web mode needs only its layout, while button mode needs both the scroll view and the
	 * container; hideMyAccountSection reverses each case.
	 */
	final void showMyAccountSection() {		
		if(AppGlobals.settings.isWebAccountEnabled()) {
			myAccountLayout.setVisibility(View.VISIBLE);
		} else {
		profileScrollView.setVisibility(View.VISIBLE);
		myAccountContainer.setVisibility(View.VISIBLE);
		}
	}
    
    
    
    private void hideMyAccountSection() {
    	if(AppGlobals.settings.isWebAccountEnabled()) {
			myAccountLayout.setVisibility(View.GONE);
		} else {
			myAccountContainer.setVisibility(View.GONE);
			profileScrollView.setVisibility(View.GONE);
		}
	}    

    /**
     * Expects favouriteProducts to be non-null. The list is shown first and hidden again by
     * showEmptyState when empty. Callers clear myAccountSelected beforehand so that the empty
     * layout appears.
     */
    public void showFavourites() {
    	favouriteList.setVisibility(View.VISIBLE);
    	hideMyAccountSection();
    	favouriteAdapter.notifyDataSetChanged();
    	if(favouriteProducts.size() == 0) {
    		showEmptyState();
    	}
    	favouriteTab.setTextColor(getResources().getColor(R.color.title_background_color));
    	myAccountTab.setTextColor(favouriteTextColor);
    }
    
    /**
     * Shows the local wishlist first, then syncs it with the server only on the shopify platform
     * and only when online. An empty platform gives false without checking the network. "Shopify"
     * while connected sends the whole list as request 10 tagged list, covers the screen with
     * transparentView and sets addInProgress until onWishListUpdated answers.
     */
    private void requestWishListSync() {
    	loadFavourites();
    	boolean triggerSync = !TextUtils.isEmpty(AppGlobals.settings.getPlatform()) && AppGlobals.settings.getPlatform().equalsIgnoreCase("shopify") ? networkManager.isConnected() : false;
    	if(triggerSync){
    		transparentView.setVisibility(View.VISIBLE);
        	addInProgress = true;
        	Bundle args = new Bundle();
            args.putString("TAG", getString(R.string.list));
            args.putSerializable(getString(R.string.wish_list), favouriteProducts);
           sendRequest(10, args);
    	}
    }    
       
    
    private void setupMyAccountWebView() {
    	myAccountProgress = (ProgressBar) rootView.findViewById(R.id.profile_page_my_account_progressBar);
    	myAccountWebView = (WebView) rootView.findViewById(R.id.profile_page_my_account_webview);
    	myAccountWebView.setWebViewClient(new MyAccountWebViewClient(this));
	}
    
    
    
    private void setupAccountButtons() {
		((RelativeLayout)rootView.findViewById(R.id.layout_my_orders)).setOnClickListener(new OpenMyOrdersListener(this));
		((RelativeLayout)rootView.findViewById(R.id.layout_my_cashback)).setOnClickListener(new OpenCashbackListener(this));
		((RelativeLayout)rootView.findViewById(R.id.layout_my_addresses)).setOnClickListener(new OpenAddressesListener(this));
		((RelativeLayout)rootView.findViewById(R.id.layout_my_settings)).setOnClickListener(new OpenSettingsListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts uncovered; requestWishListSync shows the overlay again only if it sends a sync.
		transparentView.setVisibility(View.GONE);
		/**
		 * load the favourite data if there are no network requests in queue
		 * if the network request is in progress the favourite will be sent by server and the data is loaded by response
		 * */
		if(pendingAddPosition == -1)
		requestWishListSync();
		
		
		if(wishListManager.isChanged()) {
			wishListManager.setChanged(false);
		}
	}
	
	
	
	
	

	
	/**
	 * The list is always hidden, but the empty layout shows only on the favourites tab so that it
	 * never covers the account section.
	 */
	void showEmptyState() {
		favouriteList.setVisibility(View.GONE);
		
		if(myAccountSelected)
        	favEmptyLayout.setVisibility(View.GONE);
        else
        	favEmptyLayout.setVisibility(View.VISIBLE);
	}
    
		
	/**
	 * With entries, it rebuilds the adapter if it is missing or else refreshes it. A null or empty
	 * list falls to showEmptyState. The overlay is hidden in every case.
	 */
	void loadFavourites() {
		favouriteProducts = wishListManager.getModules();		
		if(favouriteProducts != null && favouriteProducts.size() > 0) {
			if(favouriteAdapter == null) {				
				favouriteAdapter = new WishListRecyclerAdapter(this, getActivity()); 
				favouriteList.setLayoutManager(listLayoutManager);
				favouriteList.setAdapter(favouriteAdapter);
	    	} else {
	    		favouriteAdapter.notifyDataSetChanged();
	    	}
						
			favouriteList.setVisibility(View.VISIBLE);
			favEmptyLayout.setVisibility(View.GONE);
			
		} else {
			showEmptyState();
		}
		transparentView.setVisibility(View.GONE);
	}
	
	
	
	/**
	 * Sends request 10 tagged add with the row's product under the wish_list key, and records the
	 * row for onWishListUpdated. The position must be a valid index. The toast appears only when
	 * isMyAccountSelected is false, as it is from the confirm dialog; the call after a successful
	 * add passes true.
	 */
	void moveFavouriteToCart(int position, boolean isMyAccountSelected) {
		removePosition = position;
		ProductHolder holder = favouriteProducts.get(position);
		Bundle args = new Bundle();
		args.putString("TAG", getString(R.string.add));
		args.putSerializable(getString(R.string.wish_list), holder.getProduct());
		sendRequest(10, args);
		if(!isMyAccountSelected) {
			showToast(getResources().getString(R.string.item_removed_from_favourite));
		}
	}
		
	
	/**
	 * Ignored when the fragment is detached or REQUEST_STATUS is false. Availability defaults to
	 * true if its key is missing.
	 */
	void onMyAccountResponse(Message msg) {
		try {
			if(isAdded()) {
				Bundle bundle = msg.getData();
				if(bundle.getBoolean("REQUEST_STATUS")) {
					myAccountAvailable = bundle.getBoolean(getString(R.string.is_myaccount_avail), true);
					if(myAccountAvailable) {
						buttonsLayout.setVisibility(View.VISIBLE);
						if(AppGlobals.settings.isWebAccountEnabled()) {
							// In web mode, the reply's TAG value is the page loaded into the
							// account web view.
							String url = bundle.getString("TAG");
							myAccountWebView.loadUrl(url);
						} else {
							// In button mode, the section stays hidden until the account tab is
							// chosen.
							myAccountContainer.setVisibility(View.GONE);
							profileScrollView.setVisibility(View.GONE);
						}
						
						// Hosts other than MainMenuTypeThree never show the account UI, so the
						// layouts just made visible are hidden again.
						if(!getActivity().getClass().getSimpleName().equalsIgnoreCase("MainMenuTypeThree")){
						myAccountContainer.setVisibility(View.GONE);
            			profileScrollView.setVisibility(View.GONE);
						myAccountLayout.setVisibility(View.GONE);
						buttonsLayout.setVisibility(View.GONE);
						}
					} else {
						myAccountLayout.setVisibility(View.GONE);
						myAccountContainer.setVisibility(View.GONE);
						profileScrollView.setVisibility(View.GONE);
						buttonsLayout.setVisibility(View.GONE);
					}
				}
			}
		} catch(Exception e) {
			new ErrorReporter(activity,e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
		
	}
	
	
	/**
	 * Two kinds of reply arrive here. Without the wishlistUpdated key while attached, it answers a
	 * removal: the row at removePosition is animated out, then the empty state or a full refresh
	 * follows. Otherwise, when the key is present or the fragment is detached, it answers a sync:
	 * addInProgress is cleared, the list is refreshed and any pending add-to-cart click is
	 * replayed. The finally block reloads from AppState and hides the overlay whether or not an
	 * exception occurred.
	 */
	void onWishListUpdated(Message msg) {
		try {
			Bundle bundle = msg.getData();
			if(isAdded() && !bundle.containsKey("wishlistUpdated")) {
				if(bundle.getBoolean("REQUEST_STATUS")) {					
						favouriteAdapter.notifyItemRemoved(removePosition);
					if(favouriteProducts.size() == 0) {
						showEmptyState();
					} else
					favouriteAdapter.notifyDataSetChanged();
				}				
			} else {
					addInProgress = false;
					if(bundle.getBoolean("REQUEST_STATUS")) {	
							favouriteAdapter.notifyDataSetChanged();
						if(favouriteProducts.size() == 0) {
							showEmptyState();
						}
						else
						favouriteAdapter.notifyDataSetChanged();						
						
					}
					if(addToCartPending) {
						addToCartPending = false;
						Button addButton = (Button)getActivity().findViewById(R.id.btn_add_to_cart);
						addButton.performClick();
					}				
			}
				
		} catch(Exception e) {
			new ErrorReporter(activity,e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		} finally {
			loadFavourites();
			transparentView.setVisibility(View.GONE);
		}

		
	}
	
	
	
	
	/**
	 * Does nothing once the fragment is detached; the host must be a BaseActivity.
	 */
	public void sendRequest(int updateType, Bundle args) {
		if(getActivity() != null)
		((BaseActivity)getActivity()).sendMessageToService(updateType, args, replyMessenger);
	}
	
	
	
	/**
	 * The cart badge refreshes on every reply. When an add reply succeeds, the row in
	 * pendingAddPosition is then removed from the wishlist without a toast. Any server message
	 * under the add key is shown. pendingAddPosition always ends as -1, whatever the outcome.
	 */
	void onAddToCartResponse(Message msg) {
		try {
			if(progressDialog != null || progressDialog.isShowing()) 
				progressDialog.dismiss();			
				Bundle bundle = msg.getData();
              boolean status = bundle.getBoolean("REQUEST_STATUS");
              hostActivity.refreshCartBadge();
             
                // An add reply is recognised by a TAG equal to the add string, compared
                // case-insensitively.
                boolean isAddAction = bundle.containsKey("TAG") && bundle.getString("TAG").equalsIgnoreCase(getString(R.string.add));
                
                	if(isAddAction) {
                		
                		if(status) {
                			favouriteAdapter.notifyDataSetChanged();
                			if(favouriteProducts.size() == 0) {
								showEmptyState();
							}
                			// moveFavouriteToCart reads the position before the next line resets
                			// it.
                			if(pendingAddPosition != -1){
    							moveFavouriteToCart(pendingAddPosition, true);
    							pendingAddPosition = -1;
    						}
                		}
                		if(bundle.containsKey(getString(R.string.add)))
                		showToast(bundle.getString(getString(R.string.add)));
                		
                		if(bundle.containsKey("REQUEST_STATUS") && !bundle.getBoolean("REQUEST_STATUS")) {
                    		pendingAddPosition = -1;
                    	}
                		
					}
                	pendingAddPosition = -1;
                        
                        
		} catch(Exception e) {
			new ErrorReporter(activity,e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
			
		
	}
	
	/**
	 * Yes goes through ConfirmRemoveListener to moveFavouriteToCart(position, false); Cancel only
	 * closes the dialog.
	 */
	void confirmRemoveFavourite(int position) {    	
    	android.support.v7.app.AlertDialog.Builder alertDialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage(R.string.should_remove_item_fav)
		.setPositiveButton(getString(R.string.yes_button), new ConfirmRemoveListener(this, position))
		.setNegativeButton(getResources().getString(R.string.cancel_btn), new CancelRemoveListener(this));
	
		alertDialogBuilder.create().show();
    }
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
	
}
